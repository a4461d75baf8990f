package axl.actors;

import static game.core.HeadlessStart.onGdx;
import static game.core.HeadlessStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef.JointType;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import axl.actors.actions.ClippedVisibleAction;
import axl.actors.generators.actionsPhysics.BasePhysicsContactAction;
import axl.actors.generators.actionsPhysics.PhysicsAction_BodyTypeChanger;
import app.editor.CollisionMatrixDialog;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.ComponentPhysics;
import axl.editor.io.DefinitionJoint;
import axl.scenarios.ScenarioType;
import axl.utils.PointDef;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.HeadlessStart;
import game.core.UserInput;
import game.stages.DestructibleStage;
import game.stages.StageEditor;
import gamelogic.chickenjump.CHICKENJUMP;

/**
 * P4: in the player a dynamic box of a dense material falls through a sensor whose generator runs a
 * physics action as a deferred job (a jointed static crate turns dynamic) and lands on the ground,
 * whose contact listener runs its action list. The action runs on contact start only, with shared
 * contacts, so a stone falling through after the ball has left starts it a second time.
 */
public class PhysicsContactsTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("physics");
            EditorSession.chooseLogic(CHICKENJUMP.class);
            onGdx(() -> {
                // Project > Collision matrix: the first layer collides with itself; Save project
                CollisionMatrixDialog matrix = new CollisionMatrixDialog(StageEditor.instance.skin);
                find(matrix, CheckBox.class).first().setChecked(true);
                for (TextButton button : find(matrix, TextButton.class)) {
                    if (button.getText().toString().equals("Save project")) button.toggle();
                }
            });
            DestructibleStage view = EditorSession.newScene("world");
            ComponentPhysics ball = body(view, "ball", 0, 200);
            ComponentPhysics ground = body(view, "ground", 0, -200);
            ComponentPhysics trigger = body(view, "trigger", 0, 50);
            body(view, "crate", 300, 200);
            ComponentPhysics lid = body(view, "lid", 300, 300);
            ComponentPhysics stone = body(view, "stone", 0, 800);
            ComponentGeneratorPhysicsAction generator = EditorSession.addComponent(trigger.getOwner(), ComponentGeneratorPhysicsAction.class);
            onGdx(() -> {
                ball.mDefinitionBodyPhysics.mBodyDef.type = BodyType.DynamicBody;
                ball.mDefinitionMaterialPhysics.d = 2;
                stone.mDefinitionBodyPhysics.mBodyDef.type = BodyType.DynamicBody;
                lid.mDefinitionBodyPhysics.mBodyDef.type = BodyType.DynamicBody;
                trigger.mDefinitionBodyPhysics.isSensor = true;
                // the generator's "Run action" box set to the body type changer, aimed at the crate
                StageEditor.instance.propertiesPanel.setActor(trigger.getOwner(), StageEditor.instance.skin);
                pick(StageEditor.instance.propertiesPanel, PhysicsAction_BodyTypeChanger.class);
                // run on contact start only, with the contacts shared
                UserInput.after(StageEditor.instance.propertiesPanel, "shared Contact", CheckBox.class).setChecked(true);
                assertTrue(generator.mActionsSharedSettings.executeOnStartContact && !generator.mActionsSharedSettings.executeOnEndContact);
                generator.mDestinationPoint = new PointDef(PointDef.PointType.pointAtActor, Keys.NUM_1);
                pickWithKey(view, generator.mDestinationPoint, Keys.NUM_1, 300, 200);
                // the ground's listener: on contact its action list hides it
                ActionLauncherPhysicsListener listener = new ActionLauncherPhysicsListener();
                ClippedVisibleAction hide = new ClippedVisibleAction();
                hide.setVisible(false);
                listener.mOnStartContact.add(hide);
                ground.getOwner().mExplosionSaveable.set.mListeners.add(listener);
                // Joints mode: a revolute joint from the crate to the lid
                DefinitionJoint joint = new DefinitionJoint(view);
                joint.mJointDef = new RevoluteJointDef();
                pickWithKey(view, joint.mActorBodyA, Keys.NUM_1, 300, 200);
                pickWithKey(view, joint.mActorBodyB, Keys.NUM_2, 300, 300);
                view.mInstanceLocalSaveFile.addJointDef(joint);
                view.mInstanceLocalSaveFile.saveToFile(null);
            });
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "world");
            EditorSession.build();
        });
    }

    /** A rectangle placed with the geometry brush, named, with a physics body added in the properties panel. */
    static ComponentPhysics body(DestructibleStage view, String name, float x, float y) {
        EditorActor[] placed = new EditorActor[1];
        onGdx(() -> {
            placed[0] = view.executeBrush(x, y, view.getBrushes().get("cut_rectangle"), false, null, null);
            placed[0].mExplosionSaveable.name = name;
            placed[0].setName(name);
        });
        return EditorSession.addComponent(placed[0], ComponentPhysics.class);
    }

    /** The mouse over the point and the target key pressed: the actor there becomes the target. */
    static void pickWithKey(DestructibleStage view, PointDef point, int key, float x, float y) {
        view.mMouseVectorStageCoords.set(x, y);
        assertTrue(point.onKeyDownEditor(key, view, null));
    }

    /** The panel's select box offering the action picks it. */
    @SuppressWarnings("unchecked")
    static void pick(Actor panel, Class<?> action) {
        for (SelectBox<Object> box : find(panel, SelectBox.class)) {
            for (Object item : box.getItems()) {
                if (item.getClass() == action) box.setSelected(item);
            }
        }
    }

    /** The widgets of the type in the panel, in layout order. */
    @SuppressWarnings("unchecked")
    static <T> Array<T> find(Actor panel, Class<? super T> type) {
        Array<T> found = new Array<T>();
        if (type.isInstance(panel)) found.add((T) panel);
        if (panel instanceof Group) {
            for (Actor child : ((Group) panel).getChildren()) found.addAll(PhysicsContactsTest.<T>find(child, type));
        }
        return found;
    }

    @Test
    public void bodiesFallThroughTheSensorAndLandOnTheGround() {
        EditorProcess.run(PhysicsContactsTest.class);
        HeadlessStart.launch(true);
        until("the world is up", () -> stage() != null && !GameApplication.instance.ready);
        onGdx(() -> {
            assertEquals(BodyType.DynamicBody, actor("ball").getBody().getType());
            assertEquals(2, actor("ball").getBody().getFixtureList().first().getDensity(), 0.001f);
            assertTrue(actor("trigger").getBody().getFixtureList().first().isSensor());
            assertEquals(BodyType.StaticBody, actor("crate").getBody().getType());
            Array<Joint> joints = new Array<Joint>();
            stage().getWorld().getJoints(joints);
            assertEquals(1, joints.size);
            assertEquals(JointType.RevoluteJoint, joints.first().getType());
            assertSame(actor("crate").getBody(), joints.first().getBodyA());
            assertSame(actor("lid").getBody(), joints.first().getBodyB());
        });
        until("the sensor's job turned the crate dynamic", () -> actor("crate").getBody().getType() == BodyType.DynamicBody);
        until("the ground's listener hid it", () -> !actor("ground").isVisible());
        HeadlessStart.frames(60);
        onGdx(() -> {
            float y = actor("ball").getY();
            assertTrue("the ball passed the sensor and rests on the ground: " + y, y < 0 && y > -200);
        });
        until("the stone, entering the shared sensor after the ball left it, started the action again", () -> starts() == 2);
        DefinitionJoint[] joint = new DefinitionJoint[1];
        onGdx(() -> {
            Array<Joint> joints = new Array<Joint>();
            stage().getWorld().getJoints(joints);
            joint[0] = (DefinitionJoint) joints.first().getUserData();
            stage().box2dworld.scheduleBodyRemoval(actor("lid").getBody());
        });
        until("the lid's body and its joint are gone", () -> stage().getWorld().getJointCount() == 0);
        onGdx(() -> assertNull("removing the body released its joint's handles", joint[0].mJoint));
    }

    /** How many times the trigger's generator started its action. */
    static int starts() {
        try {
            Field action = ComponentGeneratorPhysicsAction.class.getDeclaredField("mCurrentAction");
            action.setAccessible(true);
            return ((BasePhysicsContactAction) action.get(actor("trigger").mExplosionSaveable.findComponent(ComponentGeneratorPhysicsAction.class))).executedOnStartContacts;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static DestructibleStage stage() {
        return GameApplication.instance.stageManager.findStageByFilename("world");
    }

    static EditorActor actor(String name) {
        return stage().getRoot().findActor(name);
    }
}
