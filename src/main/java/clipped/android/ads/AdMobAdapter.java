/*
 * Drives Google Mobile Ads interstitials and banners for the game's ad-network interface and
 * reports ad events to the host's analytics. initialize must run first: it creates the
 * interstitial and its listener, which the load and show paths use on the UI thread. Interstitial
 * state lives in two volatile flags, written by UI-thread callbacks and read on the calling
 * thread: loadInterstitial sets the requested flag, the listener turns it into loaded, and
 * showInterstitial consumes loaded. Banners come from the launcher's view and are configured once,
 * on first enable. Rewarded calls are not served and return false.
 */
package clipped.android.ads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import game.core.ClippedApplication;
import axl.editor.io.AdUnitConfig;
import axl.editor.io.DefinitionProject;
import axl.enums.ADS_NETWORKS;
import axl.enums.ADS_TYPES;
import axl.enums.ClippedWebServicesConstants;

import clipped.android.platform.PlatformAdapter;
import export.base.ads.AdapterRegistry;
import export.base.ads.AdsAdapterGroup;
import export.base.adapters.api.AdapterMarker;
import export.base.adapters.internal.AdNetworkAdapter;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public final class AdMobAdapter  implements PlatformAdapter, AdNetworkAdapter {

    /**
     * Created in initialize and null until then; each load and show path calls into it from a
     * posted UI-thread runnable.
     */
    private InterstitialAd interstitial;
    /**
     * True once an ad is known to be ready, from onAdLoaded or from loadInterstitial seeing
     * isLoaded; cleared when showing, on close and on load failure. Volatile because UI-thread
     * callbacks write it while game code reads it.
     */
    volatile boolean interstitialLoaded = false;
    /**
     * True while a loadAd request is pending, so repeated loadInterstitial calls do not stack
     * requests; cleared on load success or failure.
     */
    volatile boolean interstitialRequested = false;

    final Activity activity;
    final AdsHost services;


    @Override
    public final void dispose() {

    }

    @Override
    public final boolean showInterstitial(Object placement, boolean waitIfNotReady) {
        String placementId = placement.toString();
        boolean ret = false;

        if (!interstitialLoaded) {
            if(waitIfNotReady){
                loadInterstitial(placement.toString());
            }
            return ret;
        }

        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    // Cleared before show, so a call made after this runnable runs and before
                    // onAdClosed returns false instead of showing the same ad twice.
                    interstitialLoaded = false;
                    interstitial.show();

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ret = true;

        return ret;

    }

    @Override
    public final boolean showRewarded(Object placement, boolean waitIfNotReady) {
        return false;
    }

    @Override
    public final void loadInterstitial(final String placementId) {
        if (interstitialRequested) {
            return;
        }

        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (interstitial.isLoaded()) {

                        interstitialLoaded = true;
                        interstitialRequested = false;

                    } else {

                        interstitialLoaded = false;
                        if (!interstitialRequested) {
                            AdRequest adRequest = new AdRequest.Builder()
                                    .build();

                            interstitial.loadAd(adRequest);
                            interstitialRequested = true;

                        }

                    }
                }

            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void loadRewarded(String placementId) {

    }

    @Override
    public final boolean isRewardedReady(String unitId, boolean allow) {
        return false;
    }

    @Override
    public final boolean isEnabled(String unitId) {
        return false;
    }

    @Override
    public final void initialize(Object object) {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(services.getWebServices().getServiceUrl(ClippedWebServicesConstants.banner_interstitial0));

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialLoaded = true;
                // The analytics call is wrapped so that a failure there still lets the request
                // flag be cleared below; otherwise loadInterstitial would keep returning early.
                try {
                    services.getAnalytics().onAdLoaded(ADS_TYPES.interestial_all, AdMobAdapter.this);
                }
                catch (Exception ex){}
                interstitialRequested = false;
            }

            @Override
            public void onAdClosed() {
                // A closed ad is spent, so the next show needs a fresh load.
                interstitialLoaded = false;
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                services.getAnalytics().onAdClicked(ADS_TYPES.interestial_all, AdMobAdapter.this);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                services.getAnalytics().onAdOpened(ADS_TYPES.interestial_all, AdMobAdapter.this);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                interstitialLoaded = false;
                services.getAnalytics().onAdFailedToLoad(ADS_TYPES.interestial_all, AdMobAdapter.this, "ErrorCode " + errorCode);
                // Clearing the request flag lets the next loadInterstitial retry the load.
                interstitialRequested = false;

            }

        });

        interstitialLoaded = false;
        interstitialRequested = false;


    }

    @Override
    public final String getPlacementId() {
        return "adapter.ads.admob";
    }

    @Override
    public final void setBannerVisible(final String id, final boolean enabled) {

        final AdView banner = services.launcher.banner;
        if (banner == null) {
            return;
        }

        services.launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    AdRequest adBuild = new AdRequest
                            .Builder()
                            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                            .build();

                    System.out.println("adUnit = " + banner.getAdUnitId());

                    // A null unit id means the banner was never configured; setting it below makes
                    // later enables skip this block, so the banner is loaded once.
                    if (banner.getAdUnitId() == null) {

                        String adUnit = null;
                        try {
                            // The unit configured for this id on the admob network as a banner
                            // wins; lookup errors count as not found, and the web-services
                            // banner_small0 key is the fallback.
                            AdUnitConfig u = AdsAdapterGroup.findAdUnit(id, ADS_NETWORKS.admob, ADS_TYPES.baner);
                            adUnit = u == null ? null : u.getPid();
                        }
                        catch (Exception e){}

                        if (adUnit == null) {
                            adUnit = ClippedApplication.instance.getExportAdapter().getWebServices().getServiceUrl(ClippedWebServicesConstants.banner_small0);
                        }
                        banner.setAdUnitId(adUnit);
                        banner.setAdSize(AdSize.SMART_BANNER);
                        banner.loadAd(adBuild);

                        // Sends banner load, click, open and failure events to analytics under the
                        // baner type.
                        banner.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                services.getAnalytics().onAdLoaded(ADS_TYPES.baner, AdMobAdapter.this);
                            }

                            @Override
                            public void onAdClosed() {

                            }

                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                                services.getAnalytics().onAdClicked(ADS_TYPES.baner, AdMobAdapter.this);

                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                services.getAnalytics().onAdOpened(ADS_TYPES.baner, AdMobAdapter.this);

                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                services.getAnalytics().onAdFailedToLoad(ADS_TYPES.baner, AdMobAdapter.this, "ErrorCode " + errorCode);

                            }


                        });
                    }
                    banner.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE hides the banner but keeps its layout space, and the loaded ad
                    // stays in the view for the next enable.
                    banner.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public final ADS_NETWORKS getNetwork() {
        return ADS_NETWORKS.admob;
    }

    @Override
    public final void onAfterInitialize(AdapterRegistry adapterRegistry, AdapterMarker parent, ClippedApplication application, boolean inEditor) {

    }

    @Override
    public final void onProjectLoaded(DefinitionProject project) {


    }

    @Override
    public void onStart(AndroidApplication application) {

    }

    @Override
    public void onResume(AndroidApplication application) {

    }

    @Override
    public void onPause(AndroidApplication application) {

    }

    @Override
    public void onStop(AndroidApplication application) {

    }

    @Override
    public void onDestroy(AndroidApplication application) {

    }

    @Override
    public void onBackPressed(AndroidApplication application) {

    }

    @Override
    public void onActivityResult(AndroidApplication application, int requestCode, int resultCode, Intent data) {

    }

    /**
     * Only stores the host and activity; SDK objects are created in initialize.
     */
    public AdMobAdapter(AdsHost services, Activity activity) {
        this.activity = activity;
        this.services = services;
    }
}
