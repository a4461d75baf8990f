package export.base.adapters.api;

import axl.editor.io.DefinitionProject;

import com.badlogic.gdx.utils.Disposable;

import export.base.adapters.internal.AdNetworkAdapter;
import export.base.adapters.internal.AnalyticsAdapter;
import export.base.adapters.internal.ErrorReportingAdapter;
import export.base.adapters.internal.FacebookAdapter;
import export.base.adapters.internal.GameServicesAdapter;
import export.base.adapters.internal.IClippedMultiplayerAdapter;
import export.base.adapters.internal.NotificationsAdapter;
import export.base.adapters.internal.PreferencesAdapter;
import export.base.adapters.internal.RateAdapter;
import export.base.adapters.internal.ServiceUrlAdapter;

/**
 * Facade allowing to retrieve all client adapters
 */
public interface AdapterFacade extends Disposable {
    void setProject(DefinitionProject project);

    void setRewardedListener(RewardListener listener);

    RateAdapter getRate();

    /**
     * A boxed Long, so the timestamp may be null.
     */
    Long getTimestamp();

    IClippedMultiplayerAdapter getMultiplayer();

    NotificationsAdapter getNotifications();


    AnalyticsAdapter getAnalytics();

    GameServicesAdapter getLeaderboard();

    /**
     * getPurchase returns a PreferencesAdapter and getStatus an ErrorReportingAdapter.
     */
    PreferencesAdapter getPurchase();

    FileHandler getWebServices();

    ServiceConfig getServiceConfig();

    ServiceUrlAdapter getLogin();

    ErrorReportingAdapter getStatus();


    /**
     * getFeed returns the FacebookAdapter while getFacebook returns an AdNetworkAdapter; choose by
     * return type, not by name.
     */
    FacebookAdapter getFeed();

    AdNetworkAdapter getFacebook();
}
