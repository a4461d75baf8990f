package app.editor;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.JointDef.JointType;
import com.badlogic.gdx.physics.box2d.joints.WeldJoint;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;

import axl.actors.EditorActor;
import axl.components.ComponentPhysics;
import axl.editor.io.DefinitionJoint;
import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.UserInput;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

/** E9: in JOINTS mode the inspector defines a joint, the joint panel edits it (type, bodies picked with keys over them) and makes it in the world, and the overlay draws it. */
public class JointsModeTest {

    @Test
    public void inspectorAndJointPanelMakeAJointBetweenTwoBodies() {
        EditorSession.start();
        EditorSession.newProject("joints");
        DestructibleStage view = EditorSession.newScene("machine");
        EditorActor a = body(view, -100), b = body(view, 100);
        UserInput input = UserInput.install();
        onGdx(() -> input.click(UserInput.button(StageEditor.instance.mainMenu, "JOINTS")));
        HeadlessStart.frames(2);
        onGdx(() -> input.click(UserInput.button(StageEditor.instance.inspector, "New joint")));
        HeadlessStart.frames(2);
        AtomicReference<DefinitionJoint> joint = new AtomicReference<DefinitionJoint>();
        onGdx(() -> {
            joint.set(view.mInstanceLocalSaveFile.mDefinedJoints.get(0));
            assertSame(joint.get(), StageEditor.selectedJoint);
            ((SelectBox<Object>) UserInput.after(StageEditor.instance.jointPanel, "Joint Type", SelectBox.class)).setSelected(JointType.WeldJoint);
            // the mouse over each body and its key pressed (1: body A, 2: body B)
            Vector2 at = view.stageToScreenCoordinates(new Vector2(-100, 0));
            input.move((int) at.x, (int) at.y);
            input.type(Keys.NUM_1);
            at = view.stageToScreenCoordinates(new Vector2(100, 0));
            input.move((int) at.x, (int) at.y);
            input.type(Keys.NUM_2);
            assertSame(a, joint.get().mActorBodyA.getActor(view));
            assertSame(b, joint.get().mActorBodyB.getActor(view));
            // picked again in the inspector (its list still shows the type it was made with), so the panel offers the weld's controls; the reference angle set in degrees
            input.click(UserInput.button(StageEditor.instance.inspector, joint.get().name + " [GRAY]" + JointType.RevoluteJoint));
            UserInput.after(StageEditor.instance.jointPanel, "Reference Angle", Slider.class).setValue(90);
            input.click(UserInput.button(StageEditor.instance.jointPanel, "Instantiate"));
            assertTrue(joint.get().instanced());
            assertEquals(JointType.WeldJoint, joint.get().mJoint.getType());
            assertSame(a.getBody(), joint.get().mJoint.getBodyA());
            assertEquals(MathUtils.HALF_PI, ((WeldJoint) joint.get().mJoint).getReferenceAngle(), 0.001f);
        });
        // drawn by the overlay while it is selected
        int drawn = HeadlessStart.drawCalls.get();
        HeadlessStart.frames(2);
        assertTrue(HeadlessStart.drawCalls.get() > drawn);
        onGdx(() -> {
            input.click(UserInput.button(StageEditor.instance.jointPanel, "[RED]Delete joint"));
            assertEquals(0, view.mInstanceLocalSaveFile.mDefinedJoints.size());
            assertEquals(0, view.getWorld().getJointCount());
        });
    }

    /** A rectangle placed with the geometry brush, with a physics body added in the properties panel. */
    private static EditorActor body(DestructibleStage view, float x) {
        AtomicReference<EditorActor> placed = new AtomicReference<EditorActor>();
        onGdx(() -> placed.set(view.executeBrush(x, 0, view.getBrushes().get("cut_rectangle"), false, null, null)));
        EditorSession.addComponent(placed.get(), ComponentPhysics.class);
        return placed.get();
    }
}
