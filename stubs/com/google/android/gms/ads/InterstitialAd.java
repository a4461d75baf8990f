// Stands in for com.google.android.gms.ads.InterstitialAd of the Google Mobile Ads SDK (AdMob, the
// API before v19): a full screen ad. This machine has no ad server, so a load always ends in
// onAdFailedToLoad with the "no fill" code and nothing is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void loadAd(AdRequest request) {
        // Answered later on the main thread, as the SDK does, to the listener set by then.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    // ERROR_CODE_NO_FILL
                    adListener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public void show() {
    }
}
