package gamelogic.tapfighers;

import static game.core.HeadlessStart.onGdx;
import static game.core.HeadlessStart.until;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import axl.multiplayer.LanPlayer;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.UserInput;
import gamelogic.GameProject;

/**
 * G13: a TAPFIGHERS project plays its fight stage (stage class 2), a multiplayer stage: the player
 * starts the server in its server window and joins it from its client window; the server window
 * then counts one client and the user list shows the fighter.
 */
public class TAPFIGHERSTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("fight");
            EditorSession.chooseLogic(TAPFIGHERS.class);
            EditorSession.saveScene(EditorSession.newScene("ring"), 2);
            EditorSession.addScenario("play", ScenarioType.DEFAULT, "ring");
            EditorSession.build();
        });
    }

    @Test
    public void fighterHostsAndJoinsTheFight() {
        EditorProcess.run(TAPFIGHERSTest.class);
        GameProject.play();
        TAPFIGHERSStageSimulationGameplay ring = (TAPFIGHERSStageSimulationGameplay) GameProject.awaitStage("ring");
        onGdx(() -> {
            UserInput.install();
            LanPlayer.host(ring);
            LanPlayer.join(ring, "fighter");
        });
        until("the fighter in the user list", () -> LanPlayer.users(ring).contains("fighter"));
        until("the server window counts the fighter", () -> status(ring).equals(" running ( 1 clients )"));
        onGdx(() -> LanPlayer.stop(ring));
        until("the server window shows it stopped", () -> status(ring).equals("not running"));
    }

    static String status(TAPFIGHERSStageSimulationGameplay ring) {
        for (Actor child : ring.UIserverWindow.getChildren()) {
            if (child instanceof TextField) return ((TextField) child).getText();
        }
        throw new AssertionError("the server window has no status field");
    }
}
