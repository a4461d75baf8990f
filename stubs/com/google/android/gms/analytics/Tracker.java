// Stands in for com.google.android.gms.analytics.Tracker of Google Play services' Analytics SDK:
// holds the values set on it; hits sent through it go nowhere.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> values = new HashMap<String, String>();

    Tracker(String trackingId) {
        values.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    public void setScreenName(String screenName) {
        values.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
    }
}
