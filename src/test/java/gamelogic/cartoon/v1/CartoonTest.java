/*
 * Builds a CARTOON_A project in main with three scenes: the level, its HUD and an empty pause
 * scene, each tied to a scenario. The test touches the HUD's right button at its on-screen point
 * and expects touchingRight to be set at once, then waits for the player_jump body to move right.
 * It loads the pause scenario while the pointer is still down and lets go of the pointer during
 * the pause. It then removes the pause stage and checks that the HUD is enabled again and that
 * touchingRight has been cleared.
 */
package gamelogic.cartoon.v1;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;

import app.editor.ShapeTypeClipped;
import axl.actors.EditorActor;
import axl.components.ComponentPhysics;
import axl.components.Component_Text;
import axl.enums.STAGESTATE;
import axl.scenarios.ScenarioLoadMode;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.core.UserInput;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;
import gamelogic.GameProject;

/**
 * G9: a CARTOON_A level and its HUD made in the editor (stage classes 2 and 3) play in the player:
 * holding the HUD's right button walks the jumping player to the right; releasing it while a pause
 * scenario has the HUD disabled stops the walk once the game goes on.
 */
public class CartoonTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("cartoon");
            EditorSession.addFont();
            EditorSession.chooseLogic(CARTOON_A.class);
            DestructibleStage level = EditorSession.newScene("level");
            EditorSession.addComponent(GameProject.place(level, 0, 100, CARTOON_A.TAGS.PLAYER_JUMP), ComponentPhysics.class);
            GameProject.pick(ShapeTypeClipped.circle);
            GameProject.pick(BodyDef.BodyType.DynamicBody);
            EditorSession.saveScene(level, 2);
            DestructibleStage hud = EditorSession.newScene("level-hud");
            EditorSession.addComponent(GameProject.place(hud, 200, -200, CARTOON_A.TAGS.HUD_RIGHT), Component_Text.class);
            EditorSession.saveScene(hud, 3);
            EditorSession.newScene("pause");
            EditorSession.addScenario("pause", ScenarioType.GAMEPLAY0_PAUSE, "pause");
            // Index 0 is the pause scenario, the only scenario added so far. Its NO_CLEAR load
            // mode is set on the game thread before the play scenario is added, and the test
            // relies on the level-hud stage still being found while the pause is shown.
            onGdx(() -> ProjectManager.project.mScenarios.list.get(0).loadMode = ScenarioLoadMode.NO_CLEAR);
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "level", "level-hud");
            EditorSession.build();
        });
    }

    @Test
    public void theHudsRightButtonWalksThePlayerRight() {
        EditorProcess.run(CartoonTest.class);
        GameProject.play();
        onGdx(() -> {
            CARTOONStageSimulationHud hud = (CARTOONStageSimulationHud) GameProject.stage("level-hud");
            EditorActor right = hud.getRoot().findActorByTag(CARTOON_A.TAGS.HUD_RIGHT.name());
            // Turns the button actor's local origin into stage coordinates and then into screen
            // coordinates, so the touch lands on the button.
            Vector2 screen = hud.stageToScreenCoordinates(right.localToStageCoordinates(new Vector2()));
            // Pointer 0 goes down at the button, and the assertion on the next line runs in the
            // same onGdx block.
            UserInput.install().down((int) screen.x, (int) screen.y, 0);
            assertTrue(((CARTOON_A) ProjectManager.project.getLogic()).touchingRight);
        });
        // Waits, with a limit of 240, for the player_jump body to gain a positive x velocity.
        GameProject.until(240, () -> ((CARTOONStageSim) GameProject.stage("level")).player_jump.getBody().getLinearVelocity().x > 0);

        // the game pauses while the button is held, and the button is let go during the pause
        onGdx(() -> ScreenScenarioManager.loadScenario(GameProject.scenario("pause"), true));
        // Waits, with a limit of 240, until the pause scenario is the current one.
        GameProject.awaitScenario("pause", 240);
        onGdx(() -> {
            CARTOONStageSimulationHud hud = (CARTOONStageSimulationHud) GameProject.stage("level-hud");
            // While the pause is shown, the HUD stage must be disabled, so the pointer release on
            // the next line reaches a disabled HUD.
            assertFalse(hud.isEnabled());
            ((UserInput) Gdx.input).up(Gdx.input.getX(), Gdx.input.getY(), 0);
            // Removing the pause stage, found by its name and the ENABLE_ACT state, gives control
            // back to the play stages.
            GameApplication.instance.stageManager.removeStageWithState("pause", STAGESTATE.ENABLE_ACT);
            assertTrue(hud.isEnabled());
            // The message describes the failing case: touchingRight still set after the release.
            assertFalse("the walk right goes on after the release", ((CARTOON_A) ProjectManager.project.getLogic()).touchingRight);
        });
    }
}
