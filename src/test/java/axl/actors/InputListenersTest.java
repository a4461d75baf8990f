/*
 * Builds, in the editor process, a project whose one scene holds two text objects: one with a
 * launcher that hides it on touch down and shows it on touch up, one with a drag listener. The
 * scene's autostart list registers a gesture listener, and a gameplay scenario plays the scene
 * before the build. The test hands the class to EditorProcess.run, starts the headless player and
 * drives pointer events through UserInput. Positions are given in stage coordinates and turned
 * into screen pixels by screen(). Stage work runs inside onGdx, and frames() lets frames pass
 * between input and checks.
 */
package axl.actors;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.math.Vector2;

import axl.actors.actions.ClippedActionRegisterGestureListener;
import axl.actors.actions.ClippedVisibleAction;
import axl.components.Component_Text;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.HeadlessStart;
import game.core.ProjectFiles;
import game.core.UserInput;
import game.stages.DestructibleStage;
import gamelogic.chickenjump.CHICKENJUMP;

/**
 * P5: in the player a touched button runs its launcher's touch-down and touch-up action lists, a
 * dragged label follows the pointer, and a pan on the stage moves the camera through the gesture
 * listener the scene's autostart action registered.
 */
public class InputListenersTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("input");
            // All stage and widget work below runs in onGdx blocks, on the application thread.
            EditorSession.chooseLogic(CHICKENJUMP.class);
            onGdx(() -> {
                // The project's default font is set up before any text component is added by
                // label().
                ProjectFiles.font("default");
            });
            DestructibleStage view = EditorSession.newScene("touch");
            // These stage positions are reused by the test through screen(0, 100) and screen(300,
            // 100), so both places must change together.
            EditorActor button = label(view, "button", 0, 100);
            EditorActor draggable = label(view, "draggable", 300, 100);
            onGdx(() -> {
                // Actor settings > Listeners: a launcher hiding the button on touch down, showing it on touch up
                ActionLauncherInputListener launcher = new ActionLauncherInputListener();
                // The test expects the button hidden three frames after touch down and visible
                // again three frames after touch up.
                launcher.mTouchDownActionsGroup.add(visible(false));
                launcher.mTouchUpActionsGroup.add(visible(true));
                // The listeners go into the actor's saved settings, which saveToFile writes out
                // below for the build.
                button.mExplosionSaveable.set.mListeners.add(launcher);
                draggable.mExplosionSaveable.set.mListeners.add(new DragAndDropListener());
                // Scene settings > autostart actions: the gesture listener
                view.mInstanceLocalSaveFile.mSettings.stageActorGroupSettings.mRegisteredActions.add(new ClippedActionRegisterGestureListener());
                // Runs after every listener and autostart action is added, so the written scene
                // file holds all of them.
                view.mInstanceLocalSaveFile.saveToFile(null);
            });
            // The scene filename "touch" is also what stage() looks up in the player.
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "touch");
            EditorSession.build();
        });
    }

    /** A game object with a text (which gives it its touch bounds), named in the properties panel. */
    static EditorActor label(DestructibleStage view, String name, float x, float y) {
        // A one-slot array lets the lambda, run on the application thread, hand the placed actor
        // back.
        EditorActor[] placed = new EditorActor[1];
        onGdx(() -> {
            // Places a game object with the "gameobject" brush at the given stage coordinates.
            placed[0] = view.executeBrush(x, y, view.getBrushes().get("gameobject"), false, null, null);
            placed[0].mExplosionSaveable.name = name;
        });
        // The text is the actor's name, and it gives the object touch bounds.
        EditorSession.addComponent(placed[0], Component_Text.class).setText(name, true);
        return placed[0];
    }

    static ClippedVisibleAction visible(boolean visible) {
        ClippedVisibleAction action = new ClippedVisibleAction();
        action.setVisible(visible);
        return action;
    }

    @Test
    public void touchesRunLaunchersDragMovesAndPanMovesTheCamera() {
        EditorProcess.run(InputListenersTest.class);
        HeadlessStart.launch(true);
        // stage() is null until the scene loads, so its presence and a false ready flag mark the
        // scene as up.
        HeadlessStart.until("the scene is up", () -> stage() != null && !GameApplication.instance.ready);
        HeadlessStart.frames(150); // past the scenario's fade-in
        UserInput[] user = new UserInput[1];
        onGdx(() -> {
            user[0] = UserInput.install();
            Vector2 at = screen(0, 100);
            user[0].down((int) at.x, (int) at.y, Buttons.LEFT);
        });
        HeadlessStart.frames(3);
        onGdx(() -> {
            assertFalse("touch down hid the button", actor("button").isVisible());
            Vector2 at = screen(0, 100);
            user[0].up((int) at.x, (int) at.y, Buttons.LEFT);
        });
        HeadlessStart.frames(3);
        onGdx(() -> {
            assertTrue("touch up showed it again", actor("button").isVisible());
            Vector2 from = screen(300, 100);
            user[0].down((int) from.x, (int) from.y, Buttons.LEFT);
            // Pressed on the label's origin and released 100 right and 50 up, so the label should
            // end at 400,150. The tolerance of 2 absorbs the truncation of screen coordinates to
            // int.
            Vector2 to = screen(400, 150);
            user[0].move((int) to.x, (int) to.y);
            user[0].up((int) to.x, (int) to.y, Buttons.LEFT);
            assertEquals(400, actor("draggable").getX(), 2);
            assertEquals(150, actor("draggable").getY(), 2);
        });
        float[] cameraX = new float[1];
        onGdx(() -> {
            cameraX[0] = stage().getCamera().position.x;
            // Pressed far from where the labels were placed, so the pan reaches the stage's
            // gesture listener rather than a label.
            Vector2 from = screen(-300, -200);
            user[0].down((int) from.x, (int) from.y, Buttons.LEFT);
        });
        for (int step = 1; step <= 5; step++) {
            // dx is a new local on each pass so the lambda can capture it. Five steps of 40 move
            // the pointer 200 screen pixels to the left, each in its own onGdx call.
            int dx = step * 40;
            onGdx(() -> {
                Vector2 from = screen(-300, -200);
                user[0].move((int) from.x - dx, (int) from.y);
            });
        }
        onGdx(() -> {
            Vector2 from = screen(-300, -200);
            // The pointer is released at the last move's point, 200 pixels left of the start.
            user[0].up((int) from.x - 200, (int) from.y, Buttons.LEFT);
            assertTrue("panning left moved the camera right", stage().getCamera().position.x > cameraX[0]);
        });
    }

    static Vector2 screen(float x, float y) {
        // Converts to screen pixels, whose y axis points down. Callers cast the result to int,
        // which drops the fraction.
        return stage().stageToScreenCoordinates(new Vector2(x, y));
    }

    static DestructibleStage stage() {
        return GameApplication.instance.stageManager.findStageByFilename("touch");
    }

    static EditorActor actor(String name) {
        // findActor matches actor names, while label() sets only the saved name, so this lookup
        // relies on the player carrying that name over.
        return stage().getRoot().findActor(name);
    }
}
