/*
 * Builds a FISHFLY project in main with a sea scene and a HUD scene that both belong to one
 * GAMEPLAY0 scenario. The sea holds a cut_rectangle named PATH and the PLAYER_SHIP actor; the HUD
 * holds the right button. The test checks that the logic's playing scene is the loaded sea stage,
 * runs 30 frames, and expects the ship to have moved while its offset stays at 0. It then touches
 * the HUD button at its screen point and expects touchingRight at once, and after two more frames
 * an offset of -offsetmax.
 */
package gamelogic.fishfly;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;

import axl.actors.EditorActor;
import axl.components.Component_Text;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.ProjectManager;
import game.core.UserInput;
import game.stages.DestructibleStage;
import gamelogic.GameProject;

/**
 * G10: a FISHFLY sea and its HUD made in the editor play in the player: the ship swims along the
 * path actor's geometry, and holding the HUD's right button moves it off the path to the side.
 */
public class FishflyTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("fishfly");
            EditorSession.addFont();
            EditorSession.chooseLogic(FISHFLY.class);
            DestructibleStage sea = EditorSession.newScene("sea");
            // The cut_rectangle is named PATH, which gives the ship a geometry to swim along.
            GameProject.name(GameProject.place(sea, "cut_rectangle", 0, 0, null), "PATH");
            // The ship gets only a tag and no component, unlike the HUD button.
            GameProject.place(sea, 40, -40, FISHFLY.TAGS.PLAYER_SHIP);
            EditorSession.saveScene(sea, 0);
            DestructibleStage hud = EditorSession.newScene("sea-hud");
            EditorSession.addComponent(GameProject.place(hud, 200, -200, FISHFLY.TAGS.HUD_RIGHT), Component_Text.class);
            EditorSession.saveScene(hud, 0);
            // Both scenes are listed in one scenario, so they are played together.
            EditorSession.addScenario("swim", ScenarioType.GAMEPLAY0, "sea", "sea-hud");
            EditorSession.build();
        });
    }

    @Test
    public void theShipSwimsThePathAndSteersOffItOnTheHud() {
        EditorProcess.run(FishflyTest.class);
        GameProject.play();
        AtomicReference<Vector2> start = new AtomicReference<Vector2>();
        onGdx(() -> {
            FISHFLYStageSim sea = ((FISHFLY) ProjectManager.project.getLogic()).playingScene;
            // A reference check: the logic's playing scene must be the stage loaded for sea.
            assertSame(sea, GameProject.stage("sea"));
            assertTrue(GameProject.stage("sea-hud") instanceof FISHFLYStageSimulationHud);
            // A copy of the start position is stored, so later movement of the actor cannot change
            // it.
            start.set(new Vector2(sea.player.getX(), sea.player.getY()));
        });
        // Thirty frames give the ship time to move along the path before the checks.
        HeadlessStart.frames(30);
        onGdx(() -> {
            FISHFLYActor ship = ((FISHFLY) ProjectManager.project.getLogic()).playingScene.player;
            assertNotEquals(start.get(), new Vector2(ship.getX(), ship.getY()));
            // With nothing touched, the ship must still be exactly on the path.
            assertEquals(0, ship.offset, 0);
            DestructibleStage hud = (DestructibleStage) GameProject.stage("sea-hud");
            EditorActor right = hud.getRoot().findActorByTag(FISHFLY.TAGS.HUD_RIGHT.name());
            // Turns the button actor's origin into screen coordinates so the pointer lands on the
            // button.
            Vector2 screen = hud.stageToScreenCoordinates(right.localToStageCoordinates(new Vector2()));
            UserInput.install().down((int) screen.x, (int) screen.y, 0);
            assertTrue(ship.touchingRight);
        });
        HeadlessStart.frames(2);
        onGdx(() -> {
            FISHFLYActor ship = ((FISHFLY) ProjectManager.project.getLogic()).playingScene.player;
            // Two frames after the touch, the offset must already sit exactly at its negative
            // limit.
            assertEquals(-ship.offsetmax, ship.offset, 0);
        });
    }
}
