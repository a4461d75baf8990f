// Stands in for com.facebook.appevents.AppEventsLogger of the Facebook Android SDK (4.x API): app
// events for Facebook analytics; here they are reported nowhere.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    private final Context context;

    private AppEventsLogger(Context context) {
        this.context = context;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
