package export.base.adapters.internal;

import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;

import java.util.Map;

/**
 * Also carries the ad display calls, so every analytics adapter must implement showAd, loadAd and
 * hideAd.
 */
public interface AnalyticsAdapter extends AdDisplayAdapter,Adapter{


    void flush();

    void trackPurchase(Transaction transaction);


    void startSession(String gaId);

    void trackGaEvent(String category, String action, String value, int sum);

    void trackEventMap(String action, Map<String, String> actionProperties, Array<String> order);

    void setUserProperty(String name);

    void setUserId(String id);

    void trackScreen(String screenName);
}
