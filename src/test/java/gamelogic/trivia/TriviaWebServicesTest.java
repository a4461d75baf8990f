/*
 * Checks the trivia multiplayer round trip against a local MultiplayerServer: log in with a new
 * random match, fetch questions, answer one, and read the updated match. start points the
 * multiplayer adapter setting at a fresh server and installs the desktop adapters on a headless
 * application; stop undoes both. The test goes through ClippedApplication's shared multiplayer
 * adapter. request turns each callback-based send into a blocking call with a 10-second limit.
 */
package gamelogic.trivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import axl.records.RecordEntry;
import game.core.ClippedApplication;
import game.core.HeadlessStart;

import com.badlogic.gdx.Gdx;
import com.google.gson.JsonObject;

import export.base.adapters.internal.HttpResponseHandler;
import export.base.adapters.internal.IClippedMultiplayerAdapter;
import export.base.adapters.internal.IClippedMultiplayerAdapter.multiplayerInternalMessages;
import export.base.ads.DesktopAdapterRegistry;
import libgdx_resolver.MultiplayerServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * G19: a TRIVIA player logs in, starts a match, gets questions and answers one; the answer goes out
 * through TRIVIAQuestion's own request and the match result comes back through TRIVIA's handler.
 */
public class TriviaWebServicesTest {

    /**
     * Created anew for each test in start and stopped in stop.
     */
    private MultiplayerServer server;

    @Before
    public void start() throws Exception {
        // Port 0 asks for any free port, so the URL is read from the server afterwards rather than
        // built from a fixed number.
        server = new MultiplayerServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        // The URL setting is in place before the adapters are installed on the next line.
        System.setProperty(IClippedMultiplayerAdapter.SERVER_URL_SETTING, server.getUrl());
        DesktopAdapterRegistry.install(HeadlessStart.start(), null, false);
    }

    @After
    public void stop() {
        // Ends the headless application started in start before the server goes away, then the
        // setting is cleared so it does not leak into other tests.
        Gdx.app.exit();
        server.stop();
        System.clearProperty(IClippedMultiplayerAdapter.SERVER_URL_SETTING);
    }

    @Test
    public void answeringAQuestionUpdatesTheMatch() throws Exception {
        IClippedMultiplayerAdapter multiplayer = ClippedApplication.instance.getExportAdapter().getMultiplayer();

        // The first request logs the player in; the answer is read as TRIVIAStageSimulationNewGameForm reads it.
        JsonObject newMatch = request(multiplayer, multiplayerInternalMessages.newMatchWithRandom);
        // The login done by the first request labels the player with the operating system's user
        // name.
        assertEquals(System.getProperty("user.name"), multiplayer.getLabel().getLabel());
        TRIVIAStageSimulationNewGameForm.currentMatchContext = ClippedApplication.instance.gson.fromJson(newMatch.get("matchInfo"), TRIVIAMatch.class);
        RecordEntry opponent = ClippedApplication.instance.gson.fromJson(newMatch.get("uservs"), RecordEntry.class);
        // The match id is the key the result is looked up by in TRIVIA.matchesLoaded.
        int match = TRIVIAStageSimulationNewGameForm.currentMatchContext.match_aid;

        JsonObject questions = request(multiplayer, multiplayerInternalMessages.questions);
        // Only the first question of the returned array is used.
        TRIVIAQuestion question = ClippedApplication.instance.gson.fromJson(questions.getAsJsonArray("questions").get(0), TRIVIAQuestion.class);
        assertNotNull(question.q);

        // A wrong answer in time: the stand-in passes the turn to the opponent.
        TRIVIA.matchesLoaded.clear();
        question.setResult(false, 3, false);
        // Polls every 20 ms for up to 10 seconds. matchesLoaded was cleared just before, so the
        // key appearing means the handler stored the new result.
        long deadline = System.currentTimeMillis() + 10000;
        while (!TRIVIA.matchesLoaded.containsKey(match) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // If the deadline passed without the entry, get gives null and the next line fails the
        // test.
        TRIVIAMatch result = TRIVIA.matchesLoaded.get(match);
        assertFalse(result.match_is_my_turn);
        // The turn belongs to the opponent read from "uservs" at login.
        assertEquals(opponent.index, result.getCurrentTurnUserID());
    }

    /**
     * Sends action with no payload and blocks for its JSON result. A failure reported by the
     * handler comes out of get as an ExecutionException, and no answer within 10 seconds as a
     * TimeoutException.
     */
    private static JsonObject request(IClippedMultiplayerAdapter multiplayer, multiplayerInternalMessages action) throws Exception {
        final CompletableFuture<JsonObject> answer = new CompletableFuture<>();
        multiplayer.send(action, null, new HttpResponseHandler() {
            @Override
            public void result(JsonObject result, String response) {
                // Only the parsed JsonObject is kept; the raw response text is ignored.
                answer.complete(result);
            }

            @Override
            public void failed(Throwable t) {
                answer.completeExceptionally(t);
            }
        });
        return answer.get(10, TimeUnit.SECONDS);
    }
}
