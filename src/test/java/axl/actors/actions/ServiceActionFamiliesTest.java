/*
 * Builds five touch scenes whose lists call ad, game-service, rate and share, analytics and
 * Facebook actions, then plays each scene with every adapter in the player's registry wrapped in a
 * proxy that records its calls. startPlayer runs main, the editor part, through EditorProcess,
 * starts the player and swaps the wrapped adapters in before any test. Each test plays its scene
 * and compares, in order, the calls recorded from the touch until the root has no actions left, so
 * the expected order follows the order of the actions in the saved list.
 */
package axl.actors.actions;

import static axl.actors.actions.ActionScenes.list;
import static axl.actors.actions.ActionScenes.play;
import static axl.actors.actions.ActionScenes.save;
import static axl.actors.actions.ActionScenes.touch;
import static axl.actors.actions.ActionScenes.touchScene;
import static axl.actors.actions.ActionScenes.with;
import static game.core.HeadlessStart.onGdx;
import static game.core.HeadlessStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import axl.enums.ACTION_MODE;
import export.base.adapters.internal.AdNetworkAdapter;
import export.base.adapters.internal.AnalyticsAdapter;
import export.base.adapters.internal.FacebookAdapter;
import export.base.adapters.internal.GameServicesAdapter;
import export.base.adapters.internal.PreferencesAdapter;
import export.base.adapters.internal.RateAdapter;
import export.base.ads.AdapterRegistry;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.GameApplication;
import game.stages.DestructibleStage;
import gamelogic.demo.LogicDemo;

/**
 * P6, the families that call the platform's services: a touch on a scene made in the editor runs
 * its saved list in the player, whose calls reach the desktop adapter set.
 */
public class ServiceActionFamiliesTest {

    /** The adapters' calls, as "method arguments", in order. */
    private static final List<String> calls = new ArrayList<String>();

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("services");
            EditorSession.chooseLogic(LogicDemo.class);
            // The banner, the interstitial and the rewarded location give the arguments the ads
            // test expects: bottom and true, pause, and extra_life.
            save(touchScene("ads", with(new ActionAdsBanner(), "locationName", "bottom", "visible", true),
                    with(new ActionAdsDisplay(), "interestialAdID", "pause"), with(new ActionAdsRewarded(), "location", "extra_life")));
            save(touchScene("gameservices", new ActionGameServicesLogin(), new ActionGameServicesShowAchievementsNative(),
                    with(new ActionGameServicesShowLeaderboardNative(), "leaderBoardID", "best"), new ActionGameServicesShowLeaderboardsNative(),
                    new ActionGameServicesLogout()));
            // Two prompts: the default one records promptInstant, and the one with m 1 records
            // promptScheduled with its days, 3, and launches, 5.
            save(touchScene("rateshare", new ActionRateAppPrompt(), with(new ActionRateAppPrompt(), "m", 1, "daysCount", 3, "launches", 5),
                    new ActionShowShareResult()));
            // The label placeholder is not kept as written: the test expects the first event's
            // third argument to be noLevelContext.
            save(touchScene("analytics", with(new ClippedActionAnalyticsTrackerEventGA(), "categoryName", "level", "actionName", "won",
                    "labelName", "{contextLevelFilename}", "valueInt", 7), with(new ClippedActionAnalyticsTrackerSendViewGA(), "screenName", "menu"),
                    with(new ClippedActionAnalyticsTrackerEvent(), "eventName", "bonus", "trackContext", true, "trackScenario", true)));
            // Only while logged out does the checker run its list; the permissions string reaches
            // the adapter's login as the list [email, user_friends], after isLoggedIn has been
            // called twice.
            save(touchScene("facebook", with(new ActionFacebookLoginChecker(), "ifLoggedOut", list(ACTION_MODE.sequence,
                    with(new ActionFacebookLogin(), "readPermissions", "email, user_friends"))), new ActionFacebookShare(),
                    new ActionFacebookNativeOpen(), new ActionFacebookInvite(), new ActionFacebookLogout()));
            EditorSession.build();
        });
    }

    @BeforeClass
    public static void startPlayer() {
        EditorProcess.run(ServiceActionFamiliesTest.class);
        ActionScenes.startPlayer();
        onGdx(() -> {
            // The cast to AdapterRegistry is needed for the setters; each adapter is wrapped and
            // set back before any test, and the share adapter is wrapped as a PreferencesAdapter.
            AdapterRegistry registry = (AdapterRegistry) GameApplication.instance.getExportAdapter();
            registry.setAdsAdapter(recorded(AdNetworkAdapter.class, registry.getAdsAdapter()));
            registry.setFacebookAdapter(recorded(FacebookAdapter.class, registry.getFacebook()));
            registry.setGameServicesAdapter(recorded(GameServicesAdapter.class, registry.getGameServices()));
            registry.setRateAdapter(recorded(RateAdapter.class, registry.getRateApp()));
            registry.setShareAdapter(recorded(PreferencesAdapter.class, registry.getShareAdapter()));
            registry.setAnalyticsAdapter(recorded(AnalyticsAdapter.class, registry.getAnalytics()));
        });
    }

    @Test
    public void adsShowTheBannerAndInterstitialAndHideTheRewardedButtonWithoutAVideo() {
        DestructibleStage stage = play("ads");
        assertEquals(List.of("setBannerVisible [bottom, true]", "showInterstitial [pause, true]", "loadRewarded [extra_life]",
                "isRewardedReady [extra_life, true]"), callsOnTouch(stage));
        // On the desktop, isRewardedReady answers false, and the rewarded action then hides the
        // stage root.
        onGdx(() -> assertFalse("the desktop has no rewarded video ready", stage.getRoot().isVisible()));
    }

    @Test
    public void gameServicesSignInShowAchievementsAndLeaderboardsAndSignOut() {
        assertEquals(List.of("login", "showAchievements", "showLeaderboard [best]", "showLeaderboards", "logout"), callsOnTouch(play("gameservices")));
    }

    @Test
    public void rateAndShareReachTheirAdapters() {
        assertEquals(List.of("promptInstant", "promptScheduled [3, 5]", "shareResult [null, true]"), callsOnTouch(play("rateshare")));
    }

    @Test
    public void analyticsTrackTheEventsWithTheirContextAndTheScreen() {
        assertEquals(List.of("trackEvent [level, won, noLevelContext, 7]", "trackScreen [menu]",
                "trackEvent [SIMPLE_EVENT, bonus, null/noLevelContext, #3 analytics [GAMEPLAY0], 0]"), callsOnTouch(play("analytics")));
    }

    @Test
    public void facebookLogsInSharesOpensInvitesAndLogsOut() {
        assertEquals(List.of("isLoggedIn", "isLoggedIn", "login [callback, [email, user_friends]]",
                "share [callback, DefinitionFacebookFeedParameter]", "openUrl [null]", "sendInvite [null, null, callback]", "logout"), callsOnTouch(play("facebook")));
    }

    /** Touches the stage and returns the adapters' calls until its list is done. */
    private static List<String> callsOnTouch(DestructibleStage stage) {
        // The shared list is cleared and later copied inside onGdx, the same thread that runs the
        // stage's actions and so the adapter calls.
        onGdx(calls::clear);
        touch();
        // An empty action set on the root marks the end of the touch list and of every adapter
        // call it makes.
        until("the list is done", () -> stage.getRoot().getActions().size == 0);
        List<String> made = new ArrayList<String>();
        onGdx(() -> made.addAll(calls));
        return made;
    }

    /** The adapter, answering as before, with each call written down. */
    @SuppressWarnings("unchecked")
    private static <T> T recorded(Class<T> type, T adapter) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            List<Object> shown = new ArrayList<Object>();
            // Methods without arguments pass null as args, which is shown as no argument list at
            // all, for example "logout".
            for (Object arg : args == null ? new Object[0] : args) {
                // Plain values and lists appear as they are; an anonymous class appears as
                // "callback" and any other object by its simple class name, as in "share
                // [callback, DefinitionFacebookFeedParameter]".
                shown.add(arg == null || arg instanceof String || arg instanceof Number || arg instanceof Boolean || arg instanceof List ? arg : arg.getClass().isAnonymousClass() ? "callback" : arg.getClass().getSimpleName());
            }
            // Each call is recorded before it is forwarded, so it appears even when the adapter
            // throws.
            calls.add(method.getName() + (shown.isEmpty() ? "" : " " + shown));
            try {
                return method.invoke(adapter, args);
            } catch (InvocationTargetException e) {
                // The exception is unwrapped, so the action sees the adapter's own exception
                // rather than the reflection wrapper.
                throw e.getCause();
            }
        });
    }
}
