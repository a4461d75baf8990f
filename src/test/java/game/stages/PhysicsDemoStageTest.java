/*
 * The editor part in main makes a project with one scene saved under stage class ID 1000 and a
 * gameplay scenario that plays it, then builds it. The test passes the class to EditorProcess.run,
 * launches the player on that build and waits until the scene's stage is a PhysicsDemoStage. It
 * then checks that Bullet initialized, that draw calls grow over three frames, and that a left
 * drag moves the demo's private camera, which it reads by reflection.
 */
package game.stages;

import static game.core.HeadlessStart.onGdx;
import static game.core.HeadlessStart.until;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;

import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.HeadlessStart;
import game.core.UserInput;
import gamelogic.chickenjump.CHICKENJUMP;

/**
 * P11: a scene whose stage class is the 3D physics demo (ID 1000) plays in the player: Bullet's
 * natives load, the demo steps its world and draws its lit 3D scene, and a drag turns its camera.
 */
public class PhysicsDemoStageTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("demo3d");
            EditorSession.chooseLogic(CHICKENJUMP.class);
            // ID 1000 picks the stage class the player turns into a PhysicsDemoStage, which the
            // test's instanceof check waits for.
            EditorSession.saveScene(EditorSession.newScene("boxes"), 1000);
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "boxes");
            EditorSession.build();
        });
    }

    @Test
    public void theDemoDrawsItsBulletSceneAndTheCameraFollowsADrag() throws ReflectiveOperationException {
        EditorProcess.run(PhysicsDemoStageTest.class);
        HeadlessStart.launch(true);
        until("the demo is up", () -> GameApplication.instance.stageManager.findStageByFilename("boxes") instanceof PhysicsDemoStage);
        PhysicsDemoStage demo = (PhysicsDemoStage) GameApplication.instance.stageManager.findStageByFilename("boxes");
        HeadlessStart.frames(150); // past the scenario's fade-in
        // A snapshot of the draw-call counter; it must grow over the next three frames, so the
        // scene draws each frame and not only at start-up.
        int before = HeadlessStart.drawCalls.get();
        HeadlessStart.frames(3);
        assertTrue(demo.bulletInitialized);
        assertTrue("the 3D scene draws", HeadlessStart.drawCalls.get() > before);

        // The camera field is private, so reflection reads it.
        Field field = PhysicsDemoStage.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(demo);
        // cpy is needed because the camera changes its position vector in place, so comparing
        // against the live vector would always find it equal.
        Vector3 start = camera.position.cpy();
        onGdx(() -> {
            UserInput user = UserInput.install();
            // A 100-pixel drag to the right with the left button; two frames are then played so
            // the demo can apply it.
            user.down(640, 360, Buttons.LEFT);
            user.move(740, 360);
            user.up(740, 360, Buttons.LEFT);
        });
        HeadlessStart.frames(2);
        onGdx(() -> assertNotEquals(start, camera.position));
    }
}
