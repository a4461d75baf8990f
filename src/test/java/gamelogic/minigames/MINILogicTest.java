/*
 * main saves one empty scene as stage class 2 of a gameplay scenario. The test launches the player
 * and swaps in a ShapeRenderer that records every circle radius. It then renders one frame and
 * checks the first six recorded radii.
 */
package gamelogic.minigames;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.FloatArray;

import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.HeadlessStart;
import gamelogic.GameProject;

/** G18: a MINILogic project plays its circles stage (stage class 2), which draws six eased rings. */
public class MINILogicTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("circles");
            EditorSession.chooseLogic(MINILogic.class);
            EditorSession.saveScene(EditorSession.newScene("rings"), 2);
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "rings");
            EditorSession.build();
        });
    }

    @Test
    public void circlesStageDrawsSixEasedRings() {
        EditorProcess.run(MINILogicTest.class);
        HeadlessStart.launch(true);
        assertTrue(GameProject.awaitStage("rings") instanceof MINILogicCirclesStageSimulation);
        FloatArray radii = new FloatArray();
        onGdx(() -> {
            // This is set inside onGdx before the frame runs, so every circle drawn in that frame
            // passes through the override.
            GameApplication.instance.shapeRenderer = new ShapeRenderer() {
                @Override
                public void circle(float x, float y, float radius) {
                    radii.add(radius);
                    // Calling super keeps the rings drawn; the radius is only copied aside.
                    super.circle(x, y, radius);
                }
            };
        });
        HeadlessStart.frames(1);
        onGdx(() -> {
            // The recorded radii must form a whole number of six-ring groups. The checks below
            // read only the first group, indices 0 to 5.
            assertTrue(radii.size > 0 && radii.size % 6 == 0);
            assertEquals(0f, radii.get(0), 0f);
            assertEquals(268.7f, radii.get(3), 0.1f);
            // This is the easing check: the step from ring 3 to ring 4 must be smaller than the
            // step from ring 0 to ring 1, so the growth slows outward.
            assertTrue(radii.get(4) - radii.get(3) < radii.get(1) - radii.get(0));
            assertTrue(radii.get(5) < 380f);
        });
    }
}
