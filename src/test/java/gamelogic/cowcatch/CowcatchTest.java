package gamelogic.cowcatch;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import app.editor.ClippedFileType;
import axl.actors.ExplosionActor;
import axl.components.Component_Text;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.ProjectManager;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;
import gamelogic.GameProject;

/**
 * G11: a COWCATCH meadow made in the editor (stage class 2, the unicorn and an enemy template)
 * plays in the player: the stage sends copies of the template across, each one the unicorn runs
 * into costs a life, and with the third the game is over and the failure scenario loads.
 */
public class CowcatchTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("cowcatch");
            EditorSession.addFont();
            GameProject.addAsset(ClippedFileType.mfx, "funky.mp3");
            GameProject.addAsset(ClippedFileType.mfx, "jude_mode.mp3");
            EditorSession.chooseLogic(COWCATCH.class);
            DestructibleStage meadow = EditorSession.newScene("meadow");
            EditorSession.addComponent(GameProject.place(meadow, 0, 0, COWCATCH.TAGS.player), Component_Text.class);
            EditorSession.addComponent(GameProject.place(meadow, 0, 200, COWCATCH.TAGS.enemy_normal), Component_Text.class);
            EditorSession.saveScene(meadow, 2);
            EditorSession.saveScene(EditorSession.newScene("over"), 0);
            EditorSession.addScenario("over", ScenarioType.GAMEPLAY0_FAILURE, "over");
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "meadow");
            EditorSession.addLoader();
            EditorSession.build();
        });
    }

    @Test
    public void runningIntoThreeSheepEndsTheGame() {
        EditorProcess.run(CowcatchTest.class);
        new File("data.bin").delete();
        GameProject.play();
        AtomicReference<COWCATCHStageSimulation> meadow = new AtomicReference<COWCATCHStageSimulation>();
        onGdx(() -> {
            meadow.set((COWCATCHStageSimulation) GameProject.stage("meadow"));
            assertEquals(3, meadow.get().lives);
        });
        for (int hit = 1; hit <= 3; hit++) {
            GameProject.until(1200, () -> meadow.get().gameOver || sheep(meadow.get()) != null);
            onGdx(() -> {
                ExplosionActor sheep = sheep(meadow.get());
                if (sheep != null) meadow.get().player.setPosition(sheep.getX(), sheep.getY());
            });
            int hits = hit;
            GameProject.until(60, () -> COWCATCH.player_hit >= hits);
        }
        onGdx(() -> {
            assertEquals(3, COWCATCH.player_hit);
            assertEquals(0, meadow.get().lives);
            assertTrue(meadow.get().gameOver);
            assertEquals(0, ProjectManager.project.getLogic().getConfig().getNumber(COWCATCHStageSimulation.KEY_COINS, -1));
        });
        GameProject.until(600, () -> ScreenScenarioManager.getCurrentScenario() != null && ScreenScenarioManager.getCurrentScenario().tp == ScenarioType.GAMEPLAY0_FAILURE);
    }

    /** A flying enemy the unicorn can run into now (the unicorn is not blinking after a hit), or null. */
    private static ExplosionActor sheep(COWCATCHStageSimulation meadow) {
        if (meadow.invulnerable > 0) return null;
        for (ExplosionActor enemy : meadow.enemies) {
            if (!meadow.isDead(enemy) && enemy.getStage() != null) return enemy;
        }
        return null;
    }
}
