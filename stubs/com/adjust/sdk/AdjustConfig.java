// Stands in for com.adjust.sdk.AdjustConfig of the Adjust Android SDK: the app token and the
// environment the SDK is started with.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {

    public static final String ENVIRONMENT_PRODUCTION = "production";

    private final Context context;
    private final String appToken;
    private final String environment;
    private boolean eventBufferingEnabled;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setEventBufferingEnabled(boolean enabled) {
        eventBufferingEnabled = enabled;
    }
}
