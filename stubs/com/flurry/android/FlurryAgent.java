// Stands in for com.flurry.android.FlurryAgent of the Flurry Analytics Android SDK, which no
// registry on this machine serves: the static entry point for sessions and events. Events are
// sent nowhere.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

    private static String apiKey;
    private static String userId;
    private static boolean logEnabled = true;

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key) {
        apiKey = key;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void onStartSession(Context context) {
    }

    public static void onEndSession(Context context) {
    }

    public static void onPageView() {
    }

    public static void logEvent(String eventId) {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
    }
}
