package clipped.android.ads;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * What the analytics SDKs were handed on this device (they send nothing from here): each shadow
 * writes one line per call and answers as the SDK's stand-in does (these calls answer nothing).
 * A test lists the shadows and instruments the SDKs' packages in its @Config.
 */
public final class SdkCalls {

    public static final List<String> CALLS = new ArrayList<String>();

    @Implements(Tracker.class)
    public static class ShadowTracker {
        @Implementation
        protected void send(Map<String, String> hit) {
            CALLS.add("GA " + hit.get("&t") + " " + hit.get("&ec") + "/" + hit.get("&ea") + "/" + hit.get("&el") + "/" + hit.get("&ev"));
        }
    }

    @Implements(FlurryAgent.class)
    public static class ShadowFlurryAgent {
        @Implementation
        protected static void logEvent(String eventId, Map<String, String> parameters) {
            CALLS.add("Flurry " + eventId + " " + new TreeMap<String, String>(parameters));
        }

        @Implementation
        protected static void onStartSession(Context context) {
            CALLS.add("Flurry session start");
        }
    }

    @Implements(Adjust.class)
    public static class ShadowAdjust {
        @Implementation
        protected static void onResume() {
            CALLS.add("Adjust resume");
        }
    }

    @Implements(AppEventsLogger.class)
    public static class ShadowAppEventsLogger {
        @Implementation
        protected static void activateApp(Context context) {
            CALLS.add("AppEvents activate");
        }
    }
}
