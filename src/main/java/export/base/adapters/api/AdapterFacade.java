/*
 * Single entry point through which game code reaches each platform service adapter: rating,
 * multiplayer, notifications, analytics, game services, sharing, files, account, web service URLs,
 * error logging, Facebook and ads. It is Disposable, and it takes the current project through
 * setProject and the rewarded ad listener through setRewardedListener.
 */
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

    RateAdapter getRateApp();

    /**
     * The return type is a boxed Long, so an implementation may return null, and unboxing that
     * null would throw.
     */
    Long getTimestamp();

    IClippedMultiplayerAdapter getMultiplayer();

    NotificationsAdapter getNotifications();


    AnalyticsAdapter getAnalytics();

    GameServicesAdapter getGameServices();

    /**
     * getShareAdapter returns a PreferencesAdapter and getLogger an ErrorReportingAdapter.
     */
    PreferencesAdapter getShareAdapter();

    FileHandler getFileHandler();

    ServiceConfig getAccount();

    ServiceUrlAdapter getWebServices();

    ErrorReportingAdapter getLogger();


    FacebookAdapter getFacebook();

    AdNetworkAdapter getAdsAdapter();
}
