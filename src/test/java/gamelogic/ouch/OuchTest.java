package gamelogic.ouch;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

import app.editor.ClippedFileType;
import axl.actors.EditorActor;
import axl.scenarios.ScenarioType;
import game.core.GameApplication;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.ProjectFiles;
import game.core.ProjectManager;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;
import game.core.UserInput;
import game.stages.DestructibleStage;
import gamelogic.GameProject;

/**
 * G3: the bee's cardboard wall made in the editor plays in the player: a tapped star scores, taps
 * on the bare cardboard punch holes that anger the bee until the game is over and the score is
 * kept as the high score. The HUD shows the high score saved by an earlier game, then the new one.
 * The game-over screen's restart button starts a new game, twice in a row, and so does the back key.
 */
public class OuchTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("ouch");
            GameProject.addSound("olthar.guzik.ogg");
            for (String region : new String[] {"dziura", "tytul", "poswiata", "gwiazdka"}) {
                GameProject.addAsset(ClippedFileType.textures, "olthar." + region + ".png");
            }
            EditorSession.chooseLogic(LogicOuch.class);
            DestructibleStage view = EditorSession.newScene("wall");
            GameProject.name(GameProject.place(view, 0, 0, null), "karton-bg");
            GameProject.name(GameProject.place(view, 0, 0, null), "particle-spawner");
            EditorSession.saveScene(view, 0);
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "wall");
            // the game-over screen: the HUD's bee animation and music, and a restart button whose
            // touch switches back to the play scenario
            EditorSession.addFont();
            GameProject.addAsset(ClippedFileType.mfx, "screamer1e.mp3");
            onGdx(() -> ProjectFiles.skeleton("bondi.pszczola.end", null, "end1", "end2"));
            DestructibleStage hud = EditorSession.newScene("gameover-hud");
            GameProject.button(hud, ProjectManager.project.mScenarios.list.get(0));
            EditorSession.saveScene(hud, 0);
            EditorSession.addScenario("over", ScenarioType.GAMEPLAY0_FAILURE, "gameover-hud");
            // Project > Settings: the play scenario starts the player
            onGdx(() -> {
                ProjectManager.project.setAutostartScenarioIndex(0);
                GameApplication.instance.projectHolder.saveProject();
            });
            EditorSession.build();
            // an earlier game on this machine scored 5
            onGdx(() -> {
                OuchConfig played = new OuchConfig();
                played.highScore = 5;
                OuchConfig.save(played);
            });
        });
    }

    @Test
    public void holesAngerTheBeeUntilTheGameIsOver() {
        EditorProcess.run(OuchTest.class);
        GameProject.play();
        GameProject.until(600, () -> {
            for (EditorActor star : ((OuchStageSimulation) GameProject.stage("wall")).starsLayer.getChildren()) {
                if (star.isVisible()) return true;
            }
            return false;
        });
        AtomicReference<OuchStageSimulation> wall = new AtomicReference<OuchStageSimulation>();
        AtomicReference<UserInput> input = new AtomicReference<UserInput>();
        onGdx(() -> {
            LogicOuch logic = (LogicOuch) ProjectManager.project.getLogic();
            assertEquals("5", logic.highscoreTextVal);
            wall.set((OuchStageSimulation) GameProject.stage("wall"));
            input.set(UserInput.install());
            for (EditorActor star : wall.get().starsLayer.getChildren()) {
                if (star.isVisible()) {
                    click(input.get(), wall.get(), star.getX(), star.getY());
                    break;
                }
            }
            assertEquals("1", wall.get().localStarsAsText);
            assertEquals(OuchStageSimulation.STAR_POINTS, wall.get().realScore);
            for (int hole = 0; hole < 9; hole++) {
                assertFalse(wall.get().isGameOver);
                click(input.get(), wall.get(), -240 + hole * 60, 280);
            }
            assertTrue(wall.get().isGameOver);
            assertEquals(OuchStageSimulation.STAR_POINTS, LogicOuch.cfg.highScore);
            assertEquals("" + OuchStageSimulation.STAR_POINTS, logic.highscoreTextVal);
        });
        assertEquals(OuchStageSimulation.STAR_POINTS, OuchConfig.read().highScore);
        for (int game = 0; game < 3; game++) {
            boolean button = game < 2;
            DestructibleStage hud = (DestructibleStage) GameProject.awaitStage("gameover-hud");
            onGdx(() -> {
                if (button) GameProject.tap(hud, hud.getRoot().getFlatChildren().first());
                else ((UserInput) Gdx.input).type(Keys.BACK);
            });
            // a new game: the play scenario with a fresh wall, which stays
            OuchStageSimulation over = wall.get();
            HeadlessStart.until("a new game", () -> newWall(over) != null);
            onGdx(() -> wall.set(newWall(over)));
            HeadlessStart.frames(10);
            onGdx(() -> {
                assertEquals(wall.get(), newWall(over));
                for (int hole = 0; hole < 9; hole++) click(input.get(), wall.get(), -240 + hole * 60, 280);
                assertTrue(wall.get().isGameOver);
            });
        }
    }

    /** The play scenario's wall when it is playing and is not the given one, else null. */
    private static OuchStageSimulation newWall(OuchStageSimulation old) {
        if (ScreenScenarioManager.getCurrentScenario() == null || ScreenScenarioManager.getCurrentScenario().tp != ScenarioType.GAMEPLAY0) return null;
        for (ScenarioStage stage : GameApplication.instance.stageManager.stages) {
            if (stage instanceof OuchStageSimulation && stage != old && !((OuchStageSimulation) stage).isGameOver) return (OuchStageSimulation) stage;
        }
        return null;
    }

    /** A tap on the cardboard at a point given as the stars' positions are (relative to karton-bg). */
    private static void click(UserInput input, OuchStageSimulation wall, float x, float y) {
        Vector2 screen = wall.stageToScreenCoordinates(new Vector2(x + wall.kartonBg.getX(), y + wall.kartonBg.getY() - wall.kartonBg.mExplosionSaveable.mComponentMain.transform.y));
        input.click((int) screen.x, (int) screen.y);
    }
}
