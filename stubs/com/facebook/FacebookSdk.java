// Stands in for com.facebook.FacebookSdk of the Facebook Android SDK (4.x API), which no registry
// on this machine serves: the SDK start-up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context;
    }
}
