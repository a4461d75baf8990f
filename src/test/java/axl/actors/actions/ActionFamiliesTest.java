/*
 * Builds, in the editor, one scene per family of actions, mostly as touch-run lists through the
 * ActionScenes helpers, then builds the project. @BeforeClass runs the class through EditorProcess
 * and starts the player once, so every test shares it. Each test loads its own scene with play(),
 * touches, polls with until and checks state on the application thread. Two tests record state at
 * every frame with a Runnable that reposts itself, because the states they look for last only a
 * frame or so.
 */
package axl.actors.actions;

import static axl.actors.actions.ActionScenes.actor;
import static axl.actors.actions.ActionScenes.list;
import static axl.actors.actions.ActionScenes.nested;
import static axl.actors.actions.ActionScenes.onSignal;
import static axl.actors.actions.ActionScenes.onTouch;
import static axl.actors.actions.ActionScenes.place;
import static axl.actors.actions.ActionScenes.play;
import static axl.actors.actions.ActionScenes.save;
import static axl.actors.actions.ActionScenes.signal;
import static axl.actors.actions.ActionScenes.touch;
import static axl.actors.actions.ActionScenes.touchScene;
import static axl.actors.actions.ActionScenes.with;
import static game.core.HeadlessStart.onGdx;
import static game.core.HeadlessStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import axl.actors.ClippedEventTypeListener;
import axl.actors.EditorActor;
import axl.actors.EventSignalInt;
import axl.components.ComponentGeometry;
import axl.enums.ACTION_MODE;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.HeadlessStart;
import game.core.ProjectManager;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;
import gamelogic.demo.LogicDemo;

/**
 * P6: a touch on a scene made in the editor runs the scene's saved action list in the player, one
 * scene per family of actions.
 */
public class ActionFamiliesTest {

    /** The editor part: one scene (and scenario) per family, then Build. */
    public static void main(String[] args) {
        // The whole editor session runs inside EditorProcess.exit.
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("families");
            EditorSession.chooseLogic(LogicDemo.class);

            // The values are chosen to compose. Move to 100,50 then by 50,0 gives x 150 and y 50.
            // Scale to 2 then by 1 gives 3. Rotate to 30 then by 15 gives 45. Red, then alpha 0.5,
            // gives (1,0,0,0.5). Touchable is disabled last, so a second touch runs nothing.
            save(touchScene("transform",
                    new ClippedMoveToAction(0.1f, 100, 50), new ClippedMoveByAction(50, 0, 0.1f),
                    with(new ClippedScaleToAction(0.1f), "endX", 2f, "endY", 2f), with(new ClippedScaleByAction(), "amountX", 1f, "amountY", 1f),
                    with(new ClippedRotateToAction(0.1f), "end", 30f), with(new ClippedRotateByAction(), "amount", 15f),
                    with(new ClippedColorAction(), "end", new Color(1, 0, 0, 1)), with(new ClippedAlphaAction(), "end", 0.5f),
                    with(new ClippedVisibleAction(), "visible", false), new ClippedTouchableAction(Touchable.disabled)));

            // The 1 s delay keeps x at 0 three frames after the touch. The parallel list then
            // moves by 10 and scales to 2 together, and the last zero-length move adds 10 to y,
            // giving x 10, y 10 and scale 2.
            save(touchScene("flow", new ClippedDelayAction(1f),
                    nested(ACTION_MODE.parallel, new ClippedMoveByAction(10, 0, 0.1f), with(new ClippedScaleToAction(0.1f), "endX", 2f, "endY", 2f)),
                    new ClippedDelayDelegateAction(0.1f), new ClippedMoveByAction(0, 10, 0)));

            // The stage root moves by 100,50 and the follow action puts the camera there. The test
            // also expects zoom 2 and an up vector whose atan2(up.x, up.y) is -135.
            save(touchScene("camera", new ClippedMoveByAction(100, 50, 0), with(new ActionCameraZoom(), "zoomTarget", 2f, "duration", 0.1f),
                    with(new ClippedCameraRotateToAction(), "end", 90f, "duration", 0.1f), with(new ClippedCameraRotateByAction(), "amount", -45f),
                    new CameraFollowActorAction()));

            DestructibleStage events = EditorSession.newScene("events");
            EditorActor receiver = place(events, "receiver", 300, 100);
            // The receiver's signal list moves it up 40. The test expects one run of it from the
            // two signals sent below.
            onSignal(receiver, 3, 2, new ClippedMoveByAction(0, 40, 0));
            onGdx(() -> {
                // This listener takes every EventSignalInt and moves the receiver 10 right each
                // time, so the two signals add 20 to x.
                receiver.mExplosionSaveable.set.mListeners.add(with(new ClippedEventTypeListener(), "eventClassName", EventSignalInt.class.getName(),
                        "mOnEvent", list(ACTION_MODE.sequence, new ClippedMoveByAction(10, 0, 0))));
                // the autostart lists of the actor and of the stage
                receiver.mExplosionSaveable.set.mRegisteredActions.add(with(new ClippedScaleToAction(0.1f), "endX", 2f, "endY", 2f));
                events.mInstanceLocalSaveFile.mSettings.stageActorGroupSettings.mRegisteredActions.add(new ClippedMoveByAction(5, 0, 0));
            });
            // Two identical signals to the same receiver, sent with the same 3 given to onSignal
            // above.
            onTouch(events, signal("events", receiver, 3), signal("events", receiver, 3));
            save(events);

            EditorSession.saveScene(EditorSession.newScene("hud"), 0);
            save(EditorSession.newScene("next"));
            // The last entry of the project's scenario list, taken right after saving "next", is
            // the scenario the switch action targets.
            String next = ProjectManager.project.mScenarios.list.get(ProjectManager.project.mScenarios.list.size() - 1).getUUID();
            // The test expects the stages to read scenario plus hud, then scenario alone, then
            // next.
            save(touchScene("scenario", with(new ActionStageRegister(), "stageFilename", "hud"), new ClippedDelayAction(0.2f),
                    with(new ActionStageUnregister(), "stageFilename", "hud"), with(new ActionScenarioSwitch(), "scenarioUUID", next)));

            DestructibleStage tweens = EditorSession.newScene("tweens");
            EditorActor path = place(tweens, "path", 300, 100);
            // The tween follows the path actor's geometry component, named by its UUID. The test
            // expects the stage root to end on the geometry's last vertex.
            ClippedTweenMoveOnPath move = with(new ClippedTweenMoveOnPath(), "componentUUID", path.mExplosionSaveable.findComponent(ComponentGeometry.class).getUUID(), "fromAToZ", true);
            move.setDuration(0.2f);
            // The test expects the box2d world's timer to read 800 after this tween.
            onTouch(tweens, move, with(new ClippedActionTimeModifierTween(), "duration", 0.1f));
            save(tweens);

            DestructibleStage reversed = EditorSession.newScene("reversed");
            EditorActor back = place(reversed, "path", 300, 100);
            // With rev set, the test expects the stage to show first on the last vertex and to end
            // on the first one.
            ClippedTweenMoveOnPath reverse = with(new ClippedTweenMoveOnPath(), "componentUUID", back.mExplosionSaveable.findComponent(ComponentGeometry.class).getUUID(), "fromAToZ", true, "rev", true);
            reverse.setDuration(0.2f);
            onTouch(reversed, reverse);
            save(reversed);

            // Each run registers a gesture listener, removes the stage's listeners and moves by
            // 10. The test waits for three runs, x of at least 30, and expects only one
            // GestureDetector left.
            save(touchScene("input", nested(ACTION_MODE.repeatsequence, new ClippedActionRegisterGestureListener(), new ClippedActionCleanListeners(),
                    new ClippedMoveByAction(10, 0, 0))));

            DestructibleStage stale = EditorSession.newScene("stale");
            EditorActor gone = place(stale, "gone", 300, 100);
            onTouch(stale, signal("stale", gone, 1), new ClippedMoveByAction(10, 0, 0));
            // Object mode, Delete: the actor leaves the scene file and the stage
            onGdx(() -> {
                // The actor is removed from both the scene file and the stage before saving, so
                // the saved list signals an actor that no longer exists. The test expects the
                // later move by 10 to still run.
                stale.mInstanceLocalSaveFile.getExplosions().remove(gone.mExplosionSaveable);
                stale.removeActorSafely(gone);
            });
            save(stale);
            EditorSession.build();
        });
    }

    @BeforeClass
    public static void startPlayer() {
        EditorProcess.run(ActionFamiliesTest.class);
        // One player serves every test in the class, and each test switches it to its own scene
        // with play().
        ActionScenes.startPlayer();
    }

    @Test
    public void transformActionsMoveScaleTurnTintAndLockTheTouchedStage() {
        DestructibleStage stage = play("transform");
        touch();
        until("the list is done", () -> stage.getRoot().getActions().size == 0);
        onGdx(() -> {
            EditorActor root = stage.getRoot();
            assertEquals(150, root.getX(), 0.01f);
            assertEquals(50, root.getY(), 0.01f);
            assertEquals(3, root.getScaleX(), 0.01f);
            assertEquals(45, root.getRotation(), 0.01f);
            assertEquals(new Color(1, 0, 0, 0.5f), root.getColor());
            assertFalse(root.isVisible());
            assertEquals(Touchable.disabled, root.getTouchable());
        });
        // After the list, the root is disabled for touch, so this touch must start no actions.
        touch();
        HeadlessStart.frames(5);
        onGdx(() -> assertEquals("a disabled stage takes no touch", 0, stage.getRoot().getActions().size));
    }

    @Test
    public void flowWaitsThenRunsTheNestedListInParallel() {
        DestructibleStage stage = play("flow");
        touch();
        HeadlessStart.frames(3);
        onGdx(() -> assertEquals("still waiting", 0, stage.getRoot().getX(), 0.01f));
        until("the list is done", () -> stage.getRoot().getActions().size == 0);
        onGdx(() -> {
            assertEquals(10, stage.getRoot().getX(), 0.01f);
            assertEquals(10, stage.getRoot().getY(), 0.01f);
            assertEquals(2, stage.getRoot().getScaleX(), 0.01f);
        });
    }

    @Test
    public void cameraZoomsTurnsAndFollowsTheStage() {
        DestructibleStage stage = play("camera");
        touch();
        // Exact equality is reached only once the follow action puts the camera on the root at x
        // 100.
        until("the camera follows the stage", () -> stage.getCamera().position.x == 100);
        onGdx(() -> {
            assertEquals(50, stage.getCamera().position.y, 0.01f);
            assertEquals(2, ((OrthographicCamera) stage.getCamera()).zoom, 0.01f);
            Vector3 up = stage.getCamera().up;
            assertEquals("turned to 90, then by -45 the other way", -135, MathUtils.atan2(up.x, up.y) * MathUtils.radiansToDegrees, 0.01f);
        });
    }

    @Test
    public void stageActionsShowAHudThenTheScenarioSwitches() {
        play("scenario");
        // The hud is up for 0.2 s and the scene alone again for one frame before the switch, so
        // checks made now and then can miss either: the stages are noted at every frame, on the
        // application's thread, until the next scenario is up.
        List<List<String>> seen = new ArrayList<List<String>>();
        // An anonymous class is used so run() can repost itself with this. It stops once only
        // "next" is up, and it appends the stage list only when it differs from the last one
        // recorded.
        onGdx(new Runnable() {
            @Override
            public void run() {
                if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(stages())) seen.add(stages());
                if (!stages().equals(List.of("next"))) Gdx.app.postRunnable(this);
            }
        });
        touch();
        until("the next scenario is up", () -> stages().equals(List.of("next")) && !ScreenScenarioManager.scenarioLoading);
        onGdx(() -> {
            assertEquals("next", ScreenScenarioManager.getCurrentScenario().name);
            // The hud state must appear, and a scenario-only state must come after it in the
            // recorded sequence.
            int hud = seen.indexOf(List.of("scenario", "hud"));
            assertTrue("the hud came up, then went before the switch: " + seen, hud >= 0 && seen.subList(hud, seen.size()).contains(List.of("scenario")));
        });
    }

    @Test
    public void tweensMoveTheStageAlongAPathAndSlowTheWorldDown() {
        DestructibleStage stage = play("tweens");
        float[] path = new float[2];
        onGdx(() -> {
            EditorActor owner = stage.getRoot().findActor("path");
            float[] vertices = ((ComponentGeometry) owner.mExplosionSaveable.findComponent(ComponentGeometry.class)).getVertices();
            // The last two floats of the vertex array are the last vertex, relative to the owner,
            // so the owner's position is added.
            path[0] = owner.getX() + vertices[vertices.length - 2];
            path[1] = owner.getY() + vertices[vertices.length - 1];
        });
        touch();
        until("the path is done", () -> stage.getRoot().getX() == path[0] && stage.getRoot().getY() == path[1]);
        until("the world is slowed down", () -> stage.box2dworld.timer.getValue() == 800);
    }

    @Test
    public void aReversedPathStartsOnTheGeometrysLastVertexAndEndsOnItsFirst() {
        DestructibleStage stage = play("reversed");
        float[] first = new float[2];
        float[] last = new float[2];
        onGdx(() -> {
            EditorActor owner = stage.getRoot().findActor("path");
            float[] vertices = ((ComponentGeometry) owner.mExplosionSaveable.findComponent(ComponentGeometry.class)).getVertices();
            first[0] = owner.getX() + vertices[0];
            first[1] = owner.getY() + vertices[1];
            last[0] = owner.getX() + vertices[vertices.length - 2];
            last[1] = owner.getY() + vertices[vertices.length - 1];
        });
        // The stage sits on the path's start for one frame only: its position is noted at every
        // frame, on the application's thread, until it first leaves where it was.
        List<Vector2> seen = new ArrayList<Vector2>();
        onGdx(new Runnable() {
            @Override
            public void run() {
                Vector2 at = new Vector2(stage.getRoot().getX(), stage.getRoot().getY());
                // Only changes from the first recorded position are added, and reposting stops at
                // two. seen.get(1) is then the first place the stage moved to after the touch.
                if (seen.isEmpty() || !seen.get(0).equals(at)) seen.add(at);
                if (seen.size() < 2) Gdx.app.postRunnable(this);
            }
        });
        touch();
        until("the path is done", () -> stage.getRoot().getActions().size == 0 && stage.getRoot().getX() == first[0] && stage.getRoot().getY() == first[1]);
        // Read off the application thread, once until has seen the path done, by which time the
        // runnable has stopped.
        assertEquals("where the stage was seen: " + seen, new Vector2(last[0], last[1]), seen.get(1));
    }

    @Test
    public void gestureListenerPansTheCameraOnceTheStageStopsTakingTouches() {
        DestructibleStage stage = play("input");
        touch();
        until("the stage listener is gone and the list has run three times", () -> stage.getRoot().getListeners().size == 0 && stage.getRoot().getX() >= 30);
        onGdx(() -> {
            int detectors = 0;
            // Counts GestureDetectors among the input router's processors, to check that repeated
            // runs did not pile them up.
            for (InputProcessor processor : GameApplication.instance.inputRouter.getProcessors()) {
                if (processor instanceof GestureDetector) detectors++;
            }
            assertEquals("each run of the list replaces the detector the last one registered", 1, detectors);
        });
        float[] x = new float[1];
        onGdx(() -> x[0] = stage.getCamera().position.x);
        // Drags from x 900 to 300 at one height, a pan that should move the camera.
        onGdx(() -> ActionScenes.input().drag(900, 360, 300, 360));
        onGdx(() -> assertTrue("panned", stage.getCamera().position.x != x[0]));
    }

    @Test
    public void autostartListsRunOnLoadAndFiredSignalsReachTheActorsListeners() {
        DestructibleStage stage = play("events");
        EditorActor receiver = actor(stage, "receiver");
        float[] at = new float[2];
        onGdx(() -> {
            at[0] = receiver.getX();
            at[1] = receiver.getY();
        });
        until("the autostart lists are done", () -> receiver.getActions().size == 0 && stage.getRoot().getActions().size == 0);
        onGdx(() -> {
            assertEquals(2, receiver.getScaleX(), 0.01f);
            assertEquals(5, stage.getRoot().getX(), 0.01f);
        });
        touch();
        // Two signals through the listener add 20 to x. The y check after this confirms that the
        // signal list ran once.
        until("the signals are handled", () -> stage.getRoot().getActions().size == 0 && receiver.getActions().size == 0 && receiver.getX() == at[0] + 20);
        onGdx(() -> assertEquals("two signals, one run of the signal's list", at[1] + 40, receiver.getY(), 0.01f));
    }

    @Test
    public void aSignalToADeletedActorIsDroppedAndTheListGoesOn() {
        DestructibleStage stage = play("stale");
        touch();
        // The stage root reaching x 10 shows the move after the dropped signal ran.
        until("the list went on past the signal", () -> stage.getRoot().getX() == 10);
    }

    private static List<String> stages() {
        List<String> names = new ArrayList<String>();
        // Filenames of the stage manager's stages, in its order.
        for (ScenarioStage stage : GameApplication.instance.stageManager.stages) {
            names.add(stage.getSaveFile().filename);
        }
        return names;
    }
}
