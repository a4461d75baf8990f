/*
 * Starts the editor once for all tests with a project, a scene and one actor cut out of the scene,
 * and keeps the service facade the game uses. The engine's logger is replaced by one that copies
 * every log and error line into LOG. Each test then calls a service, or runs an action that calls
 * one, on the engine's thread. It checks the answer, the editor dialog the call opens, a LOG line
 * or printed output. LOG, services and actor are shared by all tests and never reset, so LOG
 * checks use contains and never depend on order or count. The dialog and press helpers find editor
 * dialogs by title and trigger their buttons.
 */
package export.base.ads;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import axl.actors.EditorActor;
import axl.actors.actions.ActionGameServicesLogin;
import axl.actors.actions.ActionGameServicesLogout;
import axl.actors.actions.ActionGameServicesShowAchievementsNative;
import axl.actors.actions.ActionGameServicesShowLeaderboardNative;
import axl.actors.actions.ActionGameServicesShowLeaderboardsNative;
import axl.actors.actions.ActionRateAppPrompt;
import axl.actors.actions.ActionShowShareResult;
import axl.actors.actions.ActorAction;
import axl.enums.ClippedWebServicesConstants;
import export.base.adapters.api.AdapterFacade;
import export.base.adapters.internal.FacebookAdapter.FacebookCallback;
import export.base.adapters.internal.ScoreEntry;
import game.core.ClippedApplication;
import game.core.EditorSession;
import game.core.UserInput;
import game.stages.DestructibleStage;
import game.stages.StageEditor;
import gamelogic.cowcatch.COWCATCHStagePopupQuestion;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * S1: in the editor, as the desktop launcher starts it, each platform service the actions and the
 * games call reaches its desktop adapter through the installed DesktopAdapterRegistry and answers.
 */
public class DesktopServicesTest {

    /**
     * Lines can be added from other threads than the test's, while the test reads them afterwards;
     * a copy-on-write list lets both do so without locking.
     */
    private static final List<String> LOG = new CopyOnWriteArrayList<String>();
    private static AdapterFacade services;
    private static EditorActor actor;

    @BeforeClass
    public static void startEditorWithAProject() {
        EditorSession.start();
        EditorSession.newProject("services");
        DestructibleStage view = EditorSession.newScene("scene");
        onGdx(() -> {
            // The rectangle cut gives an EditorActor that actions which need an actor are attached
            // to in later tests.
            actor = view.executeBrush(400, 300, view.getBrushes().get("cut_rectangle"), false, null, null);
            services = ClippedApplication.instance.getExportAdapter();
            // Both log and error are stored as "tag: message", the exact form the LOG assertions
            // below compare against.
            Gdx.app.setApplicationLogger(new HeadlessApplicationLogger() {
                @Override public void log(String tag, String message) { LOG.add(tag + ": " + message); }
                @Override public void error(String tag, String message) { LOG.add(tag + ": " + message); }
            });
        });
    }

    @Test
    public void adsShowNoInterstitialAndEmulateARewardedVideo() {
        onGdx(() -> {
            // On desktop an interstitial request is answered false, meaning nothing was shown.
            assertFalse(services.getAdsAdapter().showInterstitial("level_end", true));
            services.getAdsAdapter().loadRewarded("bonus");
            // Loading a rewarded video opens a confirmation dialog; only pressing Yes makes the
            // video ready for the next two calls.
            press(dialog("cacheRewardedVideo(bonus)"), "Yes");
            assertTrue(services.getAdsAdapter().isRewardedReady("bonus", true));
            assertTrue(services.getAdsAdapter().showRewarded("bonus", true));
            // The reward is emulated through the dialog that showRewarded opened.
            press(dialog("Rewarded displayed at location:bonus"), "Emulate reward points");
            // The video was used up.
            assertFalse(services.getAdsAdapter().showRewarded("bonus", true));
        });
    }

    @Test
    public void analyticsEventsAreLogged() {
        // The logged line is built from trackEvent's arguments in order: category, action, label,
        // value.
        onGdx(() -> services.getAnalytics().trackEvent("level", "won", "stage1", 5));
        assertTrue(LOG.contains("ANALYTICS: EVENT(GA) = >category:level, action:won,label:stage1,value:5"));
    }

    @Test
    public void gameServicesActionsFinish() {
        onGdx(() -> {
            // Each action must finish in a single act(0) call, returning true; setActor has to
            // come first because actions run against an actor.
            for (ActorAction action : new ActorAction[]{new ActionGameServicesLogin(), new ActionGameServicesShowAchievementsNative(),
                    new ActionGameServicesShowLeaderboardsNative(), new ActionGameServicesShowLeaderboardNative(), new ActionGameServicesLogout()}) {
                action.setActor(actor);
                assertTrue(action.act(0));
            }
            // Only checked to return without throwing.
            services.getGameServices().submitScore("leaderboard", 1200);
        });
    }

    @Test
    public void facebookScoresComeFromTheFeedSetByTheSetting() throws Exception {
        // Port 0 lets the system choose a free port on loopback, which is read back when the
        // property is set; backlog 0 means the system default.
        HttpServer feed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        feed.createContext("/fbresponse.json", exchange -> {
            // A feed holding one score entry; the asserts below check how the score, the name and
            // the picture URL are mapped into ScoreEntry.
            byte[] body = ("{\"data\":[{\"score\":1200,\"user\":{\"id\":\"7\",\"name\":\"Ann Lee\",\"first_name\":\"Ann\",\"last_name\":\"Lee\","
                    + "\"gender\":\"female\",\"picture\":{\"data\":{\"url\":\"http://127.0.0.1/ann.png\"}}}}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        feed.start();
        // The setting points the desktop Facebook adapter at the local server; the finally block
        // clears it so later tests do not see it.
        System.setProperty(NullFacebookAdapter.FEED_URL_SETTING, "http://127.0.0.1:" + feed.getAddress().getPort() + "/fbresponse.json");
        // The future carries the callback's answer back to this thread; cancel and failure
        // complete it with an error so get throws at once instead of waiting for the timeout.
        CompletableFuture<Array<ScoreEntry>> scores = new CompletableFuture<Array<ScoreEntry>>();
        try {
            services.getFacebook().askForScores(new FacebookCallback() {
                @Override public void onScores(Array<ScoreEntry> list) { scores.complete(list); }
                @Override public void onCancelled() { scores.completeExceptionally(new AssertionError("cancelled")); }
                @Override public void onFailure() { scores.completeExceptionally(new AssertionError("failed")); }
            });
            // Waits at most 10 seconds for the callback, then takes the first entry.
            ScoreEntry entry = scores.get(10, TimeUnit.SECONDS).first();
            assertEquals(1200, entry.score);
            assertEquals("Ann Lee", entry.name);
            assertEquals("http://127.0.0.1/ann.png", entry.pictureUrl);
        } finally {
            feed.stop(0);
            System.clearProperty(NullFacebookAdapter.FEED_URL_SETTING);
        }

        // The login is emulated in the editor: Enter in its dialog logs in.
        AtomicBoolean loggedIn = new AtomicBoolean();
        onGdx(() -> {
            assertFalse(services.getFacebook().isLoggedIn());
            // dialog throws unless the login dialog is already on the stage, so this also checks
            // that it was shown.
            dialog("Emulate login to Facebook ?");
            UserInput.install().type(Input.Keys.ENTER);
        });
        // A separate onGdx call, so the typed Enter is handled before the login state is read;
        // logout leaves the adapter logged out for other tests.
        onGdx(() -> {
            loggedIn.set(services.getFacebook().isLoggedIn());
            services.getFacebook().logout();
        });
        assertTrue(loggedIn.get());
    }

    @Test
    public void notificationsArePrintedInsteadOfScheduled() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // System.out is swapped only while the calls run, and the finally block restores it even
        // when a call throws.
        onGdx(() -> {
            System.setOut(new PrintStream(printed, true));
            try {
                services.getNotifications().scheduleNotification(7, 259200000L, "Your bonus is ready", "Clipped");
                services.getNotifications().cancelAll();
            } finally {
                System.setOut(out);
            }
        });
        // Only the start of the printed line is checked; anything after the delay is left free.
        assertTrue(printed.toString().startsWith("Scheduling notification, iD=7, delayMs=259200000,"));
    }

    @Test
    public void theRatePromptIsReportedUnavailable() {
        // The action must still finish in one call when the rate prompt is unavailable.
        onGdx(() -> assertTrue(new ActionRateAppPrompt().act(0)));
        assertTrue(LOG.contains("CLIP.2D: Rate not available on current platform"));
    }

    @Test
    public void sharingIsReportedUnavailable() {
        onGdx(() -> {
            ActionShowShareResult share = new ActionShowShareResult();
            share.setActor(actor);
            // A delta of 1 is passed; the action must report itself finished after that one call.
            assertTrue(share.act(1));
        });
        assertTrue(LOG.contains("CLIP.2D: Share not available on current platform: null, screenshot=true"));
    }

    @Test
    public void constantsAreUnsetAndTheInstallIsNew() {
        onGdx(() -> {
            // On desktop no web service constant has a URL.
            for (ClippedWebServicesConstants key : ClippedWebServicesConstants.values()) {
                assertNull(services.getWebServices().getServiceUrl(key));
            }
            // COWCATCH asks for the install age before it offers its exit question.
            assertFalse(COWCATCHStagePopupQuestion.isAfterXdays(0));
        });
    }

    @Test
    public void loggedMessagesGoToTheErrorLog() {
        // The message is expected under the tag "Adapter message", written through the replaced
        // logger.
        onGdx(() -> services.getLogger().log("Purchase failed"));
        assertTrue(LOG.contains("Adapter message: Purchase failed"));
    }

    /** The dialog with the given title on the editor's stage. */
    private static Dialog dialog(String title) {
        // Only the stage's top-level actors are searched, so a dialog nested inside another group
        // is not found.
        for (Actor shown : StageEditor.instance.getActors()) {
            if (shown instanceof Dialog && ((Dialog) shown).getTitleLabel().getText().toString().equals(title)) {
                return (Dialog) shown;
            }
        }
        throw new AssertionError("no dialog " + title);
    }

    /** A click on the dialog's button with the given text. */
    private static void press(Group dialog, String button) {
        for (Actor child : dialog.getChildren()) {
            if (child instanceof TextButton && ((TextButton) child).getText().toString().equals(button)) {
                // Fires a ChangeEvent straight at the button, which reaches its ChangeListeners as
                // a click would, without going through input events; only the first matching
                // button is pressed.
                child.fire(new ChangeListener.ChangeEvent());
                return;
            }
        }
        // A missing button fails the test with its text instead of being skipped.
        throw new AssertionError("no button " + button);
    }
}
