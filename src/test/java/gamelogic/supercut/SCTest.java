package gamelogic.supercut;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.UserInput;
import game.stages.DestructibleStage;
import gamelogic.GameProject;

/**
 * G14: an SC level (stage class 2) on a destructible terrain: in the gameplay scenario a finger
 * dragged over the terrain cuts it along the way (SCGameplayStage.touchDragged, the player brush),
 * and leaves the terrain away from the stroke whole.
 */
public class SCTest {

    public static void main(String[] args) {
        if (args.length > 0) {
            EditorProcess.exit(() -> {
                GameProject.play();
                tap();
            });
            return;
        }
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("supercut");
            EditorSession.chooseLogic(SC.class);
            DestructibleStage view = EditorSession.newScene("level");
            GameProject.terrain(view, 0, 0);
            EditorSession.saveScene(view, 2);
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "level");
            EditorSession.build();
        });
    }

    @Test
    public void aStrokeCutsTheTerrain() {
        EditorProcess.run(SCTest.class);
        GameProject.play();
        SCGameplayStage level = (SCGameplayStage) GameProject.awaitStage("level");
        Vector2 start = new Vector2(), middle = new Vector2(), aside = new Vector2();
        onGdx(() -> {
            level.screenToStageCoordinates(start.set(400, 400));
            level.screenToStageCoordinates(middle.set(500, 400));
            level.screenToStageCoordinates(aside.set(500, 600));
            assertTrue(GameProject.solidAt(level, middle.x, middle.y));
            UserInput.install().down(400, 400, 0);
        });
        for (int x = 420; x <= 600; x += 20) {
            int to = x;
            HeadlessStart.frames(2);
            onGdx(() -> ((UserInput) Gdx.input).move(to, 400));
        }
        onGdx(() -> ((UserInput) Gdx.input).up(600, 400, 0));
        HeadlessStart.frames(5);
        onGdx(() -> {
            assertFalse(GameProject.solidAt(level, start.x, start.y));
            assertFalse(GameProject.solidAt(level, middle.x, middle.y));
            assertTrue(GameProject.solidAt(level, aside.x, aside.y));
        });
    }

    /** A tap alone, with no drag, cuts the terrain where it lands (SCGameplayStage.touchDown). */
    @Test
    public void aTapCutsTheTerrain() {
        EditorProcess.run(SCTest.class);
        EditorProcess.run(SCTest.class, "tap");
    }

    /** In a player of its own: a click on the terrain, and the terrain there is cut. */
    static void tap() {
        SCGameplayStage level = (SCGameplayStage) GameProject.awaitStage("level");
        Vector2 point = new Vector2();
        onGdx(() -> {
            level.screenToStageCoordinates(point.set(500, 400));
            assertTrue(GameProject.solidAt(level, point.x, point.y));
            UserInput.install().click(500, 400);
        });
        GameProject.until(600, () -> !GameProject.solidAt(level, point.x, point.y));
    }
}
