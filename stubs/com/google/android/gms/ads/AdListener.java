// Stands in for com.google.android.gms.ads.AdListener of the Google Mobile Ads SDK (AdMob, the
// API before v19), which no registry on this machine serves: the callbacks an ad reports to.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
