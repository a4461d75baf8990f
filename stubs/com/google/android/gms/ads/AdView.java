// Stands in for com.google.android.gms.ads.AdView of the Google Mobile Ads SDK (AdMob, the API
// before v19): the banner view. This machine has no ad server, so a load always ends in
// onAdFailedToLoad with the "no fill" code and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class AdView extends View {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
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
}
