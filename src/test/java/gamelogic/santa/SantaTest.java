package gamelogic.santa;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.physics.box2d.BodyDef;

import app.editor.ClippedFileType;
import app.editor.ShapeTypeClipped;
import axl.actors.EditorActor;
import axl.components.ComponentPhysics;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.UserInput;
import game.stages.DestructibleStage;
import gamelogic.GameProject;

/**
 * G5: Santa placed in the editor (SANTA_MODULE_MAIN with a round dynamic body) runs right in the
 * player on the right arrow key, and dies as a free ragdoll on page down.
 */
public class SantaTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("santa");
            for (int track = 0; track < 5; track++) {
                GameProject.addAsset(ClippedFileType.mfx, "track" + track + ".mp3");
            }
            EditorSession.chooseLogic(SANTA.class);
            DestructibleStage view = EditorSession.newScene("street");
            EditorActor santa = GameProject.place(view, 0, 200, SANTA.TAGS.SANTA_MODULE_MAIN);
            EditorSession.addComponent(santa, ComponentPhysics.class);
            GameProject.pick(ShapeTypeClipped.circle);
            GameProject.pick(BodyDef.BodyType.DynamicBody);
            EditorSession.saveScene(view, 0);
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "street");
            EditorSession.build();
        });
    }

    @Test
    public void santaRunsRightAndDiesAsARagdoll() {
        EditorProcess.run(SantaTest.class);
        GameProject.play();
        AtomicReference<UserInput> input = new AtomicReference<UserInput>();
        onGdx(() -> {
            assertTrue(GameProject.stage("street") instanceof SANTAStageSimulationGameplay0);
            assertSame(SANTAMoveState.STOP_ALIVE, SANTAStageSimulationGameplay0.mActorSanta.mSantaState);
            input.set(UserInput.install());
            input.get().type(Input.Keys.RIGHT);
        });
        HeadlessStart.frames(30);
        onGdx(() -> {
            SANTAActor santa = SANTAStageSimulationGameplay0.mActorSanta;
            assertSame(SANTAMoveState.RUN_RIGHT, santa.mSantaState);
            assertTrue(santa.getBody().getLinearVelocity().x > 0);
            assertFalse(santa.ragdollFree);
            input.get().type(Input.Keys.PAGE_DOWN);
        });
        HeadlessStart.frames(2);
        onGdx(() -> {
            SANTAActor santa = SANTAStageSimulationGameplay0.mActorSanta;
            assertSame(SANTAMoveState.STOP_DEAD, santa.mSantaState);
            assertTrue(santa.ragdollFree);
            assertFalse(santa.getBody().isFixedRotation());
            assertEquals(0, santa.RUN_X_TARGET_VELOCITY, 0);
        });
    }
}
