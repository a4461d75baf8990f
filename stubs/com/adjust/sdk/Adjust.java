// Stands in for com.adjust.sdk.Adjust of the Adjust Android SDK, which no registry on this machine
// serves: the static entry point for attribution sessions and events. Events are sent nowhere.
package com.adjust.sdk;

public final class Adjust {

    private static AdjustConfig config;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
    }
}
