// Stands in for com.chartboost.sdk.Chartboost of the Chartboost Android SDK, which no registry on
// this machine serves: the static entry point for interstitials, rewarded videos and More Apps.
// This machine has no ad server, so nothing is ever cached: every cache request asks the delegate
// as the SDK does and then reports NO_AD_FOUND to it.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

public final class Chartboost {

    private static ChartboostDelegate delegate;
    private static String appId;
    private static String appSignature;
    private static boolean autoCacheAds;
    private static boolean requestInterstitialsInFirstSession = true;

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String id, String signature) {
        appId = id;
        appSignature = signature;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setAutoCacheAds(boolean autoCache) {
        autoCacheAds = autoCache;
    }

    public static void setShouldRequestInterstitialsInFirstSession(boolean request) {
        requestInterstitialsInFirstSession = request;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /**
     * True when an impression was on screen and the back press closed it; none ever is.
     */
    public static boolean onBackPressed() {
        return false;
    }

    public static boolean hasRewardedVideo(String location) {
        return false;
    }

    public static void showRewardedVideo(String location) {
    }

    public static void cacheRewardedVideo(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                }
            }
        });
    }

    public static void cacheInterstitial(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null && delegate.shouldRequestInterstitial(location)) {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                }
            }
        });
    }

    public static boolean hasMoreApps(String location) {
        return false;
    }

    /**
     * Delegate calls come later on the main thread, as the SDK makes them.
     */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
