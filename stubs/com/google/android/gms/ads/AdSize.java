// Stands in for com.google.android.gms.ads.AdSize of the Google Mobile Ads SDK (AdMob, the API
// before v19): the size of a banner.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Full screen width, height chosen by the screen height.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
