/*
 * On start contact, runs the base joint action's handling, then builds a distance joint linking
 * the touching body to the actor's body. It queues that joint as a JOINT_CREATE job on the stage's
 * box2d world. Damping, frequency, length and collide-connected are edited through sliders and a
 * check box. Moving any slider pushes the new values onto the joints already held in the inherited
 * mJoints map. Length is kept in world units and scaled by stage.WORLD_TO_BOX whenever it is
 * handed to Box2D.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import axl.actors.generators.sensors.BodySensor;
import axl.components.GeneratorComponent;
import game.core.JobPhysicsToDo;
import app.editor.SliderField;
import app.editor.CheckBoxSetting;
import game.stages.DestructibleStage;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.Map;

public class PhysicsAction_JointDistance extends _BasePhysicsContactActionJoint{

	/**
	 * Damping above 1 is overdamped, so the spring settles without oscillating.
	 */
	private float mDampingRatio = 2f;
	private float mFrequencyHz = 1.2f;
	private float mLength = 32f;
	private boolean mCollideConnected = false;
	
	
	public String toString(){
		return "DistanceJoint";
	}

	@Override
	public void onStartContactAction(final Body contactBody, DestructibleStage stage, Contact contact, AnchoredActor actor, GeneratorComponent generator) {
		if (mLocalActionSettings.executeOnStartContact) {
			// The base handler runs only when start-contact execution is enabled.
			super.onStartContactAction(contactBody, stage, contact, actor, generator);
			
			DistanceJointDef jointDef = new DistanceJointDef();
			jointDef.bodyA = contactBody;
			jointDef.bodyB = actor.getBody();
			jointDef.collideConnected = mCollideConnected;
			// If WORLD_TO_BOX were 0.01, the default 32 would give a 0.32 Box2D length.
			jointDef.length = mLength * stage.WORLD_TO_BOX;
			// Both anchors sit at the body origins, so the length is measured between the two
			// origins.
			jointDef.localAnchorA.set(0,0);
			jointDef.localAnchorB.set(0,0);
			jointDef.dampingRatio = mDampingRatio;
			// A frequency of 0 makes the Box2D distance joint rigid instead of springy.
			jointDef.frequencyHz = mFrequencyHz;
			

			// The joint definition and both bodies travel on the job, for whatever executes it
			// later.
			JobPhysicsToDo jptd = new JobPhysicsToDo(this);
			jptd.bodyA = contactBody;
			jptd.bodyB = actor.getBody();
			jptd.type = JobPhysicsToDo.TYPES.JOINT_CREATE;
			jptd.jointDef = jointDef;
			
			stage.box2dworld.addJob(jptd);
			
		}
	}	
	
	@Override
	public void createUI(Table uiTable, Skin skin, final GeneratorComponent generator, final EditorActor actor) {
		super.createUI(uiTable, skin, generator, actor);
		
		new SliderField(uiTable, skin, "Damping ratio", 0, 5f, 0.01f){
			@Override
			public final void onSetValue(float value) {
				super.onSetValue(value);
				mDampingRatio = value;
				// Live joints are updated only when an actor is given, using the actor's stage for
				// the unit scale.
				if(actor!=null) updateBody(actor.getStage());
			}
			@Override
			public final float getValue() {
				return PhysicsAction_JointDistance.this.mDampingRatio;
			}
		};
		new SliderField(uiTable, skin, "FrequencyHz", 0, 50f, 0.01f){
			@Override
			public final void onSetValue(float value) {
				super.onSetValue(value);
				mFrequencyHz = value;
				if(actor!=null) updateBody(actor.getStage());
			}
			@Override
			public final float getValue() {
				return PhysicsAction_JointDistance.this.mFrequencyHz;
			}
		};
		new SliderField(uiTable, skin, "Length", 0, 250f, 0.01f){
			@Override
			public final void onSetValue(float value) {
				super.onSetValue(value);
				mLength = value;
				if(actor!=null) updateBody(actor.getStage());
			}
			@Override
			public final float getValue() {
				return PhysicsAction_JointDistance.this.mLength;
			}
		};
		new CheckBoxSetting(uiTable, skin, "Collide connected"){
			@Override
			public final void onSetValue(boolean value) {
				super.onSetValue(value);
				// No updateBody call here: Box2D fixes collideConnected when a joint is created,
				// so the change only affects joints created afterwards.
				mCollideConnected = value;
			}

			@Override
			public final boolean getValue() {
				return PhysicsAction_JointDistance.this.mCollideConnected;
			}
		};
	}
	protected void updateBody(DestructibleStage stage) {
		// A length of 0 skips the whole update, including damping and frequency.
		if (mLength != 0.0f) {
			for (final Map.Entry<BodySensor, Joint> entry : this.mJoints.entrySet()) {
				// Every joint in mJoints is assumed to be a DistanceJoint, or this cast throws.
				DistanceJoint j = ((DistanceJoint)entry.getValue());
				j.setLength(mLength * stage.WORLD_TO_BOX);
				j.setDampingRatio(mDampingRatio);
				j.setFrequency(mFrequencyHz);
				// zero force only to wake the bodies up
				if (j.getBodyA()!=null) j.getBodyA().applyForce(0, 0, 0, 0, true);
				if (j.getBodyB()!=null) j.getBodyB().applyForce(0, 0, 0, 0, true);
			}
		}
	}
}
