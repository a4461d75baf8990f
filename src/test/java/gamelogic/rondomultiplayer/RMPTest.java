package gamelogic.rondomultiplayer;

import static game.core.HeadlessStart.onGdx;
import static game.core.HeadlessStart.until;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import axl.multiplayer.LanPlayer;
import axl.multiplayer.MultiplayerStage;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.UserInput;
import game.stages.DestructibleStage;
import gamelogic.GameProject;

/**
 * G15: two players of an RMP project (stage class 20) on one terrain, on this machine: the test's
 * player hosts and joins its own server, a second player in a JVM of its own joins on localhost.
 * Each taps the terrain; the tap goes to the server as a CutAt, the server cuts its terrain and
 * relays the cut to every player, so each sees its own cut and the other's.
 */
public class RMPTest {

    /** Screen points (y down) left of and below the windows, where the host and the guest tap. */
    static final int HOST_X = 400, GUEST_X = 500, TAP_Y = 500;

    public static void main(String[] args) {
        if (args.length > 0) {
            EditorProcess.exit(RMPTest::guest);
            return;
        }
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("cuts");
            EditorSession.chooseLogic(RMP.class);
            DestructibleStage view = EditorSession.newScene("arena");
            GameProject.terrain(view, 0, 0);
            EditorSession.saveScene(view, 20);
            EditorSession.addScenario("play", ScenarioType.DEFAULT, "arena");
            EditorSession.build();
        });
    }

    @Test
    public void eachPlayerSeesBothCuts() {
        EditorProcess.run(RMPTest.class);
        HeadlessStart.launch(true);
        RMPStageGameplay host = (RMPStageGameplay) GameProject.awaitStage("arena");
        onGdx(() -> {
            UserInput.install();
            LanPlayer.host(host);
            LanPlayer.join(host, "host");
        });
        Process guest = EditorProcess.start(RMPTest.class, "guest");
        until("the guest in the host's user list", () -> LanPlayer.users(host).contains("guest"));
        Vector2 hostCut = tap(host, HOST_X), guestCut = stagePoint(host, GUEST_X);
        until("the host's own cut", () -> !GameProject.solidAt(host, hostCut.x, hostCut.y));
        until("the guest's cut on the host's terrain", () -> !GameProject.solidAt(host, guestCut.x, guestCut.y));
        EditorProcess.await(guest);
    }

    /** The second player: joins, waits for the host, taps; done once both cuts are on its terrain. */
    static void guest() {
        HeadlessStart.launch(true);
        RMPStageGameplay guest = (RMPStageGameplay) GameProject.awaitStage("arena");
        onGdx(() -> {
            UserInput.install();
            LanPlayer.join(guest, "guest");
        });
        until("the host in the guest's user list", () -> LanPlayer.users(guest).contains("host"));
        Vector2 guestCut = tap(guest, GUEST_X), hostCut = stagePoint(guest, HOST_X);
        until("the guest's own cut, relayed", () -> !GameProject.solidAt(guest, guestCut.x, guestCut.y));
        until("the host's cut on the guest's terrain", () -> !GameProject.solidAt(guest, hostCut.x, hostCut.y));
    }

    /** A tap on the terrain at the screen point (screenX, TAP_Y); returns the stage point, solid before. */
    static Vector2 tap(MultiplayerStage stage, int screenX) {
        Vector2 point = stagePoint(stage, screenX);
        onGdx(() -> {
            if (!GameProject.solidAt(stage, point.x, point.y)) throw new AssertionError("no terrain at " + point);
            ((UserInput) Gdx.input).click(screenX, TAP_Y);
        });
        return point;
    }

    static Vector2 stagePoint(MultiplayerStage stage, int screenX) {
        AtomicReference<Vector2> point = new AtomicReference<Vector2>();
        onGdx(() -> point.set(stage.screenToStageCoordinates(new Vector2(screenX, TAP_Y))));
        return point.get();
    }
}
