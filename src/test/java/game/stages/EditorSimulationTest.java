/*
 * Drives the editor through one scene holding a single dynamic box, sending keys and mouse events
 * through UserInput, and checks physics stop and run, camera zoom and pan, the test viewport, the
 * profiler flag and the screenshot file. Everything that touches stages or UI runs in onGdx blocks
 * on the application's thread. One-element arrays carry the box, the input and a recorded height
 * out of those lambdas, and HeadlessStart.frames plays frames between the checks. The order
 * matters: the box has to be dynamic before SPACE is tried, and the GL proxy goes in just before
 * SHIFT+V so the last recorded viewport comes from that switch or later.
 */
package game.stages;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import axl.actors.EditorActor;
import axl.components.ComponentPhysics;
import game.core.ClippedApplication;
import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.UserInput;

public class EditorSimulationTest {

    /**
     * Arguments of the latest glViewport call that the GL proxy saw; after SHIFT+V they must span
     * the whole screen.
     */
    private static Object[] glViewport;

    /**
     * SPACE stops and runs the scene's physics (SHIFT+SPACE every stage's), scroll zooms and a
     * right-drag pans the camera, SHIFT+V puts the scene in a test viewport, F12 shows the profiler
     * overlay and F10 writes a screenshot.
     */
    @Test
    public void keysAndMouseDriveTheSimulationInTheEditor() {
        EditorSession.start();
        EditorSession.newProject("simulation");
        DestructibleStage view = EditorSession.newScene("falling");
        // Plays ten frames at a time until the transition timer reaches zero, so no input is sent
        // before the scene acts.
        while (ScreenScenarioManager.transitionTimer > 0) {
            HeadlessStart.frames(10); // the scenes start to act a second after the start
        }
        // One-element arrays, because the lambdas may only capture effectively final locals but
        // must hand values back.
        EditorActor[] box = new EditorActor[1];
        UserInput[] input = new UserInput[1];
        onGdx(() -> {
            input[0] = UserInput.install();
            // The cut_rectangle brush places a rectangle at 0, 300; peek then takes the last flat
            // child as that new rectangle.
            view.executeBrush(0, 300, view.getBrushes().get("cut_rectangle"), false, null, null);
            box[0] = view.getRoot().getFlatChildren().peek();
        });
        EditorSession.addComponent(box[0], ComponentPhysics.class);
        // Picks DynamicBody in the properties panel's body-type select box, so the box can fall
        // once physics runs.
        onGdx(() -> input[0].pick(UserInput.selectBox(StageEditor.instance.propertiesPanel, BodyType.DynamicBody), BodyType.DynamicBody));
        float[] y = new float[1];
        onGdx(() -> {
            // Physics starts enabled, so this first SPACE stops it, and the height is recorded
            // right after.
            assertTrue(view.box2dworld.simulationEnabled);
            input[0].type(Keys.SPACE);
            y[0] = box[0].getY();
        });
        HeadlessStart.frames(5);
        onGdx(() -> {
            // Five frames later the height is unchanged within 0.001, which shows the stop held;
            // the second SPACE runs physics again.
            assertEquals(y[0], box[0].getY(), 0.001f);
            input[0].type(Keys.SPACE);
        });
        HeadlessStart.frames(10);
        onGdx(() -> {
            // The box has moved down, so physics ran; SHIFT held over SPACE then stops every stage
            // at once.
            assertTrue(box[0].getY() < y[0]);
            input[0].press(Keys.SHIFT_LEFT);
            input[0].type(Keys.SPACE);
            input[0].release(Keys.SHIFT_LEFT);
            y[0] = box[0].getY();
        });
        HeadlessStart.frames(5);
        OrthographicCamera camera = (OrthographicCamera) view.getCamera();
        onGdx(() -> {
            assertEquals(y[0], box[0].getY(), 0.001f);
            input[0].click(UserInput.button(StageEditor.instance.mainMenu, "OBJECT"));
            // Zoom and x are kept so the scroll and the drag can each be shown to change them.
            float zoom = camera.zoom, x = camera.position.x;
            input[0].move(640, 360);
            input[0].scroll(3);
            assertTrue(camera.zoom > zoom);
            // Button 1 is the right button in libGDX, so this is a 60-pixel right-drag, which must
            // shift the camera's x.
            input[0].down(640, 360, 1);
            input[0].move(700, 360);
            input[0].up(700, 360, 1);
            assertNotEquals(x, camera.position.x, 0.001f);
            GL20 gl = Gdx.gl20; // what glViewport was given last, the area the frame is drawn on
            // Wraps the real GL20 in a proxy that copies each glViewport argument array and
            // forwards every call unchanged; both Gdx.gl and Gdx.gl20 are replaced so either path
            // is recorded.
            Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
                if (method.getName().equals("glViewport")) glViewport = args.clone();
                return method.invoke(gl, args);
            });
            input[0].press(Keys.SHIFT_LEFT);
            input[0].type(Keys.V);
            input[0].release(Keys.SHIFT_LEFT);
            assertEquals(480, view.getViewport().getWorldWidth(), 0);
            // the scene draws in the test viewport at once, without a resize, and the editor's UI keeps the screen
            assertEquals(HeadlessStart.screenWidth, view.getViewport().getScreenWidth());
            assertEquals(480, view.getCamera().viewportWidth, 0);
            assertArrayEquals(new Object[] {0, 0, HeadlessStart.screenWidth, HeadlessStart.screenHeight}, glViewport);
            // F12 and F10 stay down across the next two frames and are only released afterwards.
            input[0].press(Keys.F12);
            input[0].press(Keys.F10);
        });
        HeadlessStart.frames(2);
        onGdx(() -> {
            input[0].release(Keys.F12);
            input[0].release(Keys.F10);
            assertTrue(ClippedApplication.showProfiler);
        });
        // F10 wrote screenshot1.png into the working directory.
        assertTrue(new File("screenshot1.png").isFile());
    }
}
