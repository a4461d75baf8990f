/*
 * Runs the Android launcher under Robolectric and drives each adapter through the facade that
 * ClippedApplication exposes. The config instruments the analytics and ad SDK packages and
 * installs the SdkCalls shadows, so SDK calls are recorded as strings in SdkCalls.CALLS. Before
 * each test the record is cleared and the activity is launched again. A test calls the facade,
 * then lets queued work run, either by idling the main looper or by running one
 * AndroidStart.frame. Finally it checks the recorded calls and the Robolectric shadow state:
 * started intents, alarms, notifications and toasts.
 */
package clipped.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.badlogic.gdx.utils.Array;
import com.game.app.R;

import clipped.android.launcher.AndroidStart;
import clipped.android.launcher.GameLauncher;
import export.base.adapters.api.AdapterFacade;
import export.base.adapters.api.LoginCallback;
import export.base.adapters.internal.AdNetworkAdapter;
import export.base.adapters.internal.HttpResponseHandler;
import export.base.adapters.internal.IClippedMultiplayerAdapter;
import export.base.adapters.internal.IClippedMultiplayerAdapter.multiplayerInternalMessages;
import export.base.adapters.internal.FacebookAdapter.FacebookCallback;
import export.base.adapters.internal.ScoreEntry;
import axl.enums.ClippedWebServicesConstants;
import game.core.ClippedApplication;
import libgdx_resolver.MultiplayerServer;

import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * A2-A10: the game's calls on the Android host reach each adapter through the registry that
 * GameLauncher installed, and each adapter does its job on this device (no network, no Google Play
 * services, no Facebook app: the SDKs answer as they do offline).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.google.android.gms.analytics", "com.flurry.android", "com.adjust.sdk", "com.facebook.appevents"},
        shadows = {SdkCalls.ShadowTracker.class, SdkCalls.ShadowFlurryAgent.class, SdkCalls.ShadowAdjust.class, SdkCalls.ShadowAppEventsLogger.class})
public class AndroidAdaptersTest {

    // This activity is used for resources, system services and the shadowed intents it started.
    private GameLauncher launcher;
    private AdapterFacade services;

    @Before
    public void launch() {
        // The record is cleared before the launch, not after, so the session-start calls made
        // while launching are still there for the analytics test.
        SdkCalls.CALLS.clear();
        launcher = AndroidStart.launch().get();
        services = ClippedApplication.instance.getExportAdapter();
    }

    private static void idle() {
        // Idling runs every task queued on the main looper, which is where the SDKs deliver their
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adsAskAdMobAndChartboostAndReportWhatTheyAnswer() {
        AdNetworkAdapter ads = services.getAdsAdapter();

        // Nothing is loaded: the interstitial is requested from AdMob, which has no fill here.
        assertFalse(ads.showInterstitial("level_end", true));
        // The load failure is delivered on the looper, so its analytics event exists only after
        // this idle.
        idle();
        assertTrue(SdkCalls.CALLS.contains("GA event dostawa_rzeczywistaproba/wszyscy_dostawcy/level_end/0"));
        assertTrue(SdkCalls.CALLS.contains("GA event ADS/onAdFailedToLoad/t=interestial_all,n=admob,a=adapter.ads.admob,e=ErrorCode 3/0"));

        // Rewarded videos come from Chartboost.
        ads.loadRewarded("bonus");
        idle();
        assertTrue(SdkCalls.CALLS.contains("GA event ADS/onAdFailedToLoad/t=rewarded,n=chartboost,a=adapter.ads.chartboostRewardedOnly,e=NO_AD_FOUND/0"));
        // Once the rewarded load has failed, the readiness check and the show attempt both answer
        // false.
        assertFalse(ads.isRewardedReady("bonus", true));
        assertFalse(ads.showRewarded("bonus", true));

        // The banner under the game view takes the default unit and shows.
        ads.setBannerVisible("bottom", true);
        idle();
        assertEquals(View.VISIBLE, launcher.banner.getVisibility());
        // The banner's unit id comes from the banner_small0 string resource.
        assertEquals(launcher.getString(R.string.banner_small0), launcher.banner.getAdUnitId());
        assertTrue(SdkCalls.CALLS.contains("GA event ADS/onAdFailedToLoad/t=baner,n=admob,a=adapter.ads.admob,e=ErrorCode 3/0"));
        ads.setBannerVisible("bottom", false);
        // Visibility is checked at once, without idling, so hiding the banner takes effect
        // directly on the view.
        assertEquals(View.INVISIBLE, launcher.banner.getVisibility());
    }

    @Test
    public void analyticsReachFlurryGoogleAnalyticsAdjustAndAppEvents() {
        // The activity's start and resume opened the sessions.
        assertTrue(SdkCalls.CALLS.containsAll(Arrays.asList("Flurry session start", "Adjust resume", "AppEvents activate")));

        // A single trackEvent is expected to produce both a Google Analytics record and a Flurry
        // record with the same category, action, label and value.
        services.getAnalytics().trackEvent("level", "won", "stage1", 5);
        assertTrue(SdkCalls.CALLS.contains("GA event level/won/stage1/5"));
        assertTrue(SdkCalls.CALLS.contains("Flurry EVENT {action=won, category=level, label=stage1, value=5}"));
    }

    @Test
    public void gameServicesSignInWithoutGooglePlayServicesAndDropScores() {
        // The cast to the concrete adapter gives access to getServices() and cachedScores.
        GooglePlayGamesAdapter games = (GooglePlayGamesAdapter) services.getGameServices();

        // Signed out, the leaderboards ask for a sign-in first, which fails on this device.
        games.showLeaderboards();
        // The sign-in is still in progress until the looper runs. After that it is neither
        // connecting nor signed in.
        assertTrue(games.getServices().isConnecting());
        idle();
        assertFalse(games.getServices().isConnecting());
        assertFalse(games.getServices().isSignedIn());

        games.submitScore("leaderboard", 1200);
        games.unlockAchievement("achievement");
        games.showAchievements();
        idle();
        // Nothing was cached for the score submitted while signed out, and no sign-in activity was
        // started for a result.
        assertTrue(games.cachedScores.size == 0);
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());
        games.logout();
    }

    @Test
    public void facebookLoginFailsOfflineAndTheFanPageOpensInTheBrowser() {
        final List<String> heard = new ArrayList<String>();
        // Each callback appends its own word, so the list keeps both the order and the number of
        // calls.
        LoginCallback login = new LoginCallback() {
            @Override public void onLoggedIn() { heard.add("logged in"); }
            @Override public void onLoggedOut() { heard.add("logged out"); }
            @Override public void onError() { heard.add("error"); }
        };
        assertFalse(services.getFacebook().isLoggedIn());
        services.getFacebook().login(login, Arrays.asList("email", "user_friends"));
        idle();
        assertEquals(Arrays.asList("error"), heard);

        // The scores failure is asserted without idling, so it must be reported synchronously
        // while the user is logged out.
        services.getFacebook().askForScores(new FacebookCallback() {
            @Override public void onScores(Array<ScoreEntry> scores) { heard.add("scores"); }
            @Override public void onCancelled() { heard.add("cancelled"); }
            @Override public void onFailure() { heard.add("no scores"); }
        });
        assertEquals(Arrays.asList("error", "no scores"), heard);

        // Without the Facebook app the page opens in the browser.
        services.getFacebook().openUrl(services.getWebServices().getServiceUrl(ClippedWebServicesConstants.facebook_fanpage_id));
        Intent page = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The expected page is the facebook.com pages address ending in the facebook_fanpage_id
        // string resource.
        assertEquals(Uri.parse("https://www.facebook.com/pages/name/" + launcher.getString(R.string.facebook_fanpage_id)), page.getData());
    }

    @Test
    public void eachScheduledNotificationIsPostedByThePublisherAndAllAreCancelled() {
        // Three notifications, as RONDO schedules them: in 3, 7 and 30 days.
        long[] delays = {259200000L, 604800000L, 2592000000L};
        // Ids 1 to 3 take delays[0] to delays[2], so each notification gets its own id and its own
        // alarm.
        for (int id = 1; id <= 3; id++) {
            services.getNotifications().scheduleNotification(id, delays[id - 1], "Your bonus " + id + " is ready", "Clipped " + id);
        }
        AlarmManager alarms = (AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> pending = shadowOf(alarms).getScheduledAlarms();
        assertEquals(3, pending.size());

        // Each alarm, when it goes off, posts the notification scheduled for its time.
        NotificationManager notifications = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : pending) {
            assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
            // The trigger time is compared with the later delays. For example, 259200000 is below
            // 604800000 and maps to id 1, 604800000 is below 2592000000 and maps to 2, and
            // anything later maps to 3.
            int id = alarm.getTriggerAtMs() < delays[1] ? 1 : alarm.getTriggerAtMs() < delays[2] ? 2 : 3;
            // The alarm fires and the looper is idled so the publisher can post its notification
            // before it is read back by id.
            shadowOf(alarms).fireAlarm(alarm);
            idle();
            Notification posted = shadowOf(notifications).getNotification(id);
            assertEquals("Clipped " + id, posted.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Your bonus " + id + " is ready", posted.extras.getString(Notification.EXTRA_TEXT));
        }

        // Scheduled again, then cancelled: neither the alarm nor the notifications shown stay.
        services.getNotifications().scheduleNotification(2, delays[1], "Your bonus is ready", "Clipped");
        services.getNotifications().cancelAll();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void triviaRequestsReachTheWebServer() throws Exception {
        // Port 0 lets the system pick a free loopback port. The system property points the
        // multiplayer adapter at this server.
        MultiplayerServer server = new MultiplayerServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        System.setProperty(IClippedMultiplayerAdapter.SERVER_URL_SETTING, server.getUrl());
        try {
            // As TRIVIAStageSimulationMainMenuScrolled asks for the player's matches: the player
            // logs in first, and the answers reach the handler on the render thread.
            final JsonObject[] answer = new JsonObject[1];
            services.getMultiplayer().send(multiplayerInternalMessages.myMatches, null, new HttpResponseHandler() {
                @Override
                public void result(JsonObject result, String response) {
                    answer[0] = result;
                }
            });
            // The loop allows ten seconds and runs a frame every 20 ms so the handler posted to
            // the render thread can run. If time runs out, answer[0] is still null when it is
            // checked.
            long deadline = System.currentTimeMillis() + 10000;
            while (answer[0] == null && System.currentTimeMillis() < deadline) {
                AndroidStart.frame(launcher);
                Thread.sleep(20);
            }
            assertTrue(answer[0].has("matches"));
            assertNotNull(services.getMultiplayer().getLabel());
        } finally {
            // Both the server and the system property are torn down even when the test fails, so
            // later tests do not use this server's URL.
            server.stop();
            System.clearProperty(IClippedMultiplayerAdapter.SERVER_URL_SETTING);
        }
    }

    @Test
    public void theRatePromptOpensTheStorePage() {
        services.getRateApp().promptInstant();
        // The prompt's work runs during a frame, and then the store intent can be read.
        AndroidStart.frame(launcher);
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + launcher.getPackageName()), store.getData());
    }

    @Test
    public void aResultIsSharedWithTheScreenshotThroughTheChooser() {
        // true asks for a screenshot to be attached. The chooser wraps a SEND intent carrying the
        // text, the game_name subject and a stream ending in screenShare.png.
        services.getShareAdapter().shareResult("I scored 1200", true);
        AndroidStart.frame(launcher);
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("I scored 1200", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(launcher.getString(R.string.game_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("screenShare.png", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void anErrorReportIsShownAsAToast() {
        services.getLogger().log("Purchase failed");
        // The toast is shown only once a frame has run.
        AndroidStart.frame(launcher);
        assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachConstantIsReadFromTheStringResourceOfItsName() {
        for (ClippedWebServicesConstants key : ClippedWebServicesConstants.values()) {
            // Each constant is looked up as a string resource of the same name. An id of 0 means
            // there is no such resource, and getServiceUrl must then throw a RuntimeException.
            int id = launcher.getResources().getIdentifier(key.name(), "string", launcher.getPackageName());
            if (id == 0) {
                // Constants without a resource (undefined, the iOS-only apple_id) are refused.
                try {
                    services.getWebServices().getServiceUrl(key);
                    fail(key + " has no resource but was answered");
                } catch (RuntimeException expected) {
                }
            } else {
                assertEquals(key.name(), launcher.getString(id), services.getWebServices().getServiceUrl(key));
            }
        }
    }
}
