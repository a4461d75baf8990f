package export.base.adapters.internal;

import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;

import java.util.Map;

/**
 * Also carries the ad display calls, so every analytics adapter must implement onAdClicked, onAdLoaded,
 * onAdOpened and onAdFailedToLoad.
 */
public interface AnalyticsAdapter extends AdDisplayAdapter,Adapter{


    void onPurchaseCancel();

    void trackPurchase(Transaction transaction);


    void onPurchaseError(String message);

    void trackEvent(String category, String action, String label, int value);

    void logEvent(String action, Map<String, String> actionProperties, Array<String> order);

    /**
     * Records the offer a purchase is started for.
     */
    void recordOffer(String offerId);

    /**
     * A social action such as "shareDialog" or "appInvite".
     */
    void logSocialEvent(String action);

    void setUserId(String id);

    void trackScreen(String screenName);
}
