// Stands in for org.codechimp.apprater.AppRater, the AppRater library (rate-this-app prompts),
// which no registry on this machine serves. Instead of its dialog it opens the game's store page
// at once when asked to rate now, or once the app has been installed for the given days and
// launched the given times.
package org.codechimp.apprater;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class AppRater {

    private static final String PREFERENCES = "apprater";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String FIRST_LAUNCH = "date_firstlaunch";
    private static final String DONT_SHOW = "dontshowagain";

    private AppRater() {
    }

    public static void app_launched(Context context, int daysUntilPrompt, int launchesUntilPrompt) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (preferences.getBoolean(DONT_SHOW, false)) {
            return;
        }
        long launchCount = preferences.getLong(LAUNCH_COUNT, 0) + 1;
        long firstLaunch = preferences.getLong(FIRST_LAUNCH, 0);
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        preferences.edit().putLong(LAUNCH_COUNT, launchCount).putLong(FIRST_LAUNCH, firstLaunch).commit();
        if (launchCount >= launchesUntilPrompt && System.currentTimeMillis() >= firstLaunch + daysUntilPrompt * 24L * 60 * 60 * 1000) {
            rateNow(context);
        }
    }

    public static void rateNow(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(DONT_SHOW, true).commit();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
