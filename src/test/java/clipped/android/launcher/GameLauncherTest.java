/*
 * Launches the Android host under Robolectric through AndroidStart and checks that the facade the
 * game reads its services from is the launcher's own host, with each service role held by the
 * expected Android adapter class. It then reads the launcher's version preferences to get the
 * recorded version code and install timestamp. Finally it raises the package's versionCode, tears
 * down the first activity and launches a second one in the same test. The version entry must
 * follow the new code while the install timestamp stays the same.
 */
package clipped.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import clipped.android.ads.AdsHost;
import clipped.android.ads.AnalyticsAdapterGroup;
import clipped.android.ads.FacebookAdapter;
import clipped.android.ads.GooglePlayGamesAdapter;
import clipped.android.ads.LocalNotificationAdapter;
import clipped.android.ads.MultiAdsAdapter;
import clipped.android.ads.RateAdapter;
import clipped.android.ads.ResourceConfigAdapter;
import clipped.android.ads.ShareAdapter;
import clipped.android.ads.ToastAdapter;
import export.base.adapters.api.AdapterFacade;
import game.core.ClippedApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A1: GameLauncher goes through its lifecycle with AdsHost as the game's adapters, every role
 * filled by its Android adapter; the first launch records the install date, which later launches
 * and updates keep.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncherTest {

    @Test
    public void startsWithEveryAdapterAndKeepsTheInstallDate() {
        // setup() takes the activity through create, start and resume before returning, so the
        // host and the preferences are in place when the asserts run.
        ActivityController<GameLauncher> first = AndroidStart.launch();
        GameLauncher launcher = first.get();
        AdapterFacade services = ClippedApplication.instance.getExportAdapter();
        // assertSame requires the one host object itself, not an equal copy, to be what
        // ClippedApplication hands out.
        assertSame(launcher.host, services);
        assertTrue(services.getWebServices() instanceof ResourceConfigAdapter);
        assertTrue(services.getLogger() instanceof ToastAdapter);
        assertTrue(services.getAnalytics() instanceof AnalyticsAdapterGroup);
        assertTrue(services.getAdsAdapter() instanceof MultiAdsAdapter);
        assertTrue(services.getShareAdapter() instanceof ShareAdapter);
        assertTrue(services.getFacebook() instanceof FacebookAdapter);
        assertTrue(services.getRateApp() instanceof RateAdapter);
        assertTrue(services.getGameServices() instanceof GooglePlayGamesAdapter);
        assertTrue(services.getNotifications() instanceof LocalNotificationAdapter);

        // The -1 default cannot be a real version code, so a launch that never wrote the entry
        // fails here instead of passing by chance.
        SharedPreferences versions = launcher.getSharedPreferences("launcherVersionCode", 0);
        assertEquals(1, versions.getInt("version_code", -1));
        long installed = versions.getLong("installDate", 0);
        // Boxed with Long.valueOf so assertEquals compares it as an object with what getTimestamp
        // returns.
        assertEquals(Long.valueOf(installed), services.getTimestamp());
        // The first activity is fully torn down first, so the second launch below starts over like
        // a fresh start after an update.
        first.pause().stop().destroy();

        // An update to version 2: the version is recorded, the install date stays.
        shadowOf(launcher.getPackageManager()).getInternalMutablePackageInfo(launcher.getPackageName()).versionCode = 2;
        // The versions handle from the first launcher is read again; it sees what this launch
        // writes because both launches use the same named preferences file in the same app.
        AdsHost updated = AndroidStart.launch().get().host;
        assertEquals(2, versions.getInt("version_code", -1));
        assertEquals(Long.valueOf(installed), updated.getTimestamp());
    }
}
