/*
 * Serves Chartboost rewarded videos and reports Chartboost ad events to the host's analytics.
 * Interstitials can be cached, but the delegate refuses to display them and showInterstitial
 * returns false, so only rewarded videos reach the player. A reward cycle runs showRewarded, which
 * clears rewardGranted, then delegate callbacks that set it on click or completion, and ends with
 * didCloseRewardedVideo passing it to every reward listener. initialize must run before any cache
 * or show call, and the activity lifecycle hooks are forwarded to the SDK with the launcher
 * activity.
 */
package clipped.android.ads;

import android.content.Intent;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;
import axl.enums.ADS_NETWORKS;
import axl.enums.ADS_TYPES;
import axl.enums.ClippedWebServicesConstants;

import clipped.android.launcher.GameLauncher;
import clipped.android.platform.PlatformAdapter;
import export.base.ads.AdapterRegistry;
import export.base.adapters.api.AdapterMarker;
import export.base.adapters.api.RewardListener;
import export.base.adapters.internal.AdNetworkAdapter;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public final class ChartboostAdapter implements PlatformAdapter, AdNetworkAdapter {

    private final GameLauncher launcher;
    private final AdsHost services;
    /**
     * Reset by each showRewarded call and set on click or completion. It is reported to reward listeners
     * when the video closes.
     */
    boolean rewardGranted = false;

    /**
     * The launcher is the activity passed to startWithAppId and to every Chartboost lifecycle
     * call.
     */
    public ChartboostAdapter(GameLauncher launcher, AdsHost services) {
        this.launcher = launcher;
        this.services = services;
    }

    @Override
    public final String getPlacementId() {
        return "adapter.ads.chartboostRewardedOnly";
    }

    @Override
    public final void setBannerVisible(String unitId, boolean enable) {

    }

    @Override
    public final void onStart(AndroidApplication application) {
        // Chartboost needs each activity lifecycle event, so these five hooks pass them on with
        // the launcher.
        Chartboost.onStart(launcher);
    }

    @Override
    public final void onResume(AndroidApplication application) {
        Chartboost.onResume(launcher);

    }

    @Override
    public final void onPause(AndroidApplication application) {
        Chartboost.onPause(launcher);
    }

    @Override
    public final void onStop(AndroidApplication application) {
        Chartboost.onStop(launcher);
    }

    @Override
    public final void onDestroy(AndroidApplication application) {
        Chartboost.onDestroy(launcher);
    }

    @Override
    public final void onBackPressed(AndroidApplication application) {
        if (Chartboost.onBackPressed()) {

        }
    }

    @Override
    public final void onActivityResult(AndroidApplication application, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public final boolean showInterstitial(Object id, boolean increment) {
        // Always false; rewarded videos are shown through showRewarded.
        return false;
    }

    @Override
    public final boolean showRewarded(Object token, boolean waitIfNotReady) {
        boolean shown = false;
        // Reset before each attempt so a reward from an earlier video is not reported again when
        // this one closes.
        rewardGranted = false;

        if (Chartboost.hasRewardedVideo(token.toString())) {
            Chartboost.showRewardedVideo(token.toString());
            shown = true;
        }
        else {
            if (waitIfNotReady) {
                // Check if it loads after that~
                Chartboost.cacheRewardedVideo(token.toString());
            }
        }
        return shown;
    }

    @Override
    public final void loadInterstitial(String token) {
        // Caches only; display is blocked by shouldDisplayInterstitial in the delegate.
        Chartboost.cacheInterstitial(token);
    }

    @Override
    public final void loadRewarded(String token) {
        Chartboost.cacheRewardedVideo(token);
    }

    @Override
    public final boolean isRewardedReady(String token, boolean allow) {
        return Chartboost.hasRewardedVideo(token);
    }

    @Override
    public final boolean isEnabled(String token) {
        // Reports whether Chartboost has more-apps content for the token.
        return Chartboost.hasMoreApps(token);
    }

    @Override
    public final void initialize(Object object) {
        String appId = services.getWebServices().getServiceUrl(ClippedWebServicesConstants.chartboost_appid);
        String appSig = services.getWebServices().getServiceUrl(ClippedWebServicesConstants.chartboost_appsig);

        ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
            @Override
            public boolean shouldRequestInterstitial(String location) {
                super.shouldRequestInterstitial(location);
                return false;
            }

            @Override
            public boolean shouldDisplayInterstitial(String location) {
                super.shouldDisplayInterstitial(location);
                return false;
            }

            @Override
            public void didCacheInterstitial(final String location) {
                super.didCacheInterstitial(location);
                services.getAnalytics().onAdLoaded(ADS_TYPES.interestial_all, ChartboostAdapter.this);
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                super.didFailToLoadInterstitial(location, error);
                // The SDK error's text becomes the analytics failure tag.
                services.getAnalytics().onAdFailedToLoad(ADS_TYPES.interestial_all, ChartboostAdapter.this, error.toString());
            }

            @Override
            public void didClickInterstitial(String location) {
                super.didClickInterstitial(location);
                services.getAnalytics().onAdClicked(ADS_TYPES.interestial_all, ChartboostAdapter.this);
            }

            @Override
            public void didDisplayInterstitial(String location) {
                super.didDisplayInterstitial(location);
                services.getAnalytics().onAdOpened(ADS_TYPES.interestial_all, ChartboostAdapter.this);
            }

            @Override
            public boolean shouldDisplayMoreApps(String location) {
                return true;
            }

            @Override
            public boolean shouldDisplayRewardedVideo(String location) {
                return true;
            }

            @Override
            public void didCacheRewardedVideo(String location) {
                super.didCacheRewardedVideo(location);
                services.getAnalytics().onAdLoaded(ADS_TYPES.rewarded, ChartboostAdapter.this);

            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                super.didFailToLoadRewardedVideo(location, error);
                services.getAnalytics().onAdFailedToLoad(ADS_TYPES.rewarded, ChartboostAdapter.this, error.toString());
            }


            @Override
            public void didClickRewardedVideo(String location) {
                super.didClickRewardedVideo(location);
                // A click counts as earning the reward, even if the video is not watched to the
                // end.
                rewardGranted = true;
                services.getAnalytics().onAdClicked(ADS_TYPES.rewarded, ChartboostAdapter.this);
            }


            @Override
            public void didCloseRewardedVideo(String location) {
                super.didCloseRewardedVideo(location);
                // Fires once per close, with whether a click or completion happened since the last
                // showRewarded.
                for (RewardListener t : services.getRewardListeners()) {
                    t.onRewardedFinishFlow(location, rewardGranted);
                }
            }


            // Listeners get the SDK's reward amount at once; the flag set after the loop is what
            // the close callback reports later.
            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                super.didCompleteRewardedVideo(location, reward);
                for (RewardListener t : services.getRewardListeners()) {
                    t.onRewarded(location, reward);
                }
                rewardGranted = true;
            }

            @Override
            public void didDisplayRewardedVideo(String location) {
                super.didDisplayRewardedVideo(location);
                services.getAnalytics().onAdOpened(ADS_TYPES.rewarded, ChartboostAdapter.this);
            }

        };

        Chartboost.startWithAppId(launcher, appId, appSig);
        Chartboost.setDelegate(chartboostDelegate);
        // Auto-caching has the SDK fetch a new ad after each one is shown.
        Chartboost.setAutoCacheAds(true);
        // No interstitials are requested during the first app session.
        Chartboost.setShouldRequestInterstitialsInFirstSession(false);
        Chartboost.onCreate(launcher);


    }

    @Override
    public final ADS_NETWORKS getNetwork() {
        return ADS_NETWORKS.chartboost;
    }

    @Override
    public final void onAfterInitialize(AdapterRegistry adapterRegistry, AdapterMarker parent, ClippedApplication application, boolean inEditor) {

    }

    @Override
    public final void onProjectLoaded(DefinitionProject project) {

    }

    @Override
    public final void dispose() {

    }


}
