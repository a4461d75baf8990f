/*
 * Ties a touching body to the actor's body with a rope joint whose maximum length is picked at
 * random between two editor-set bounds. A contact start queues the joint creation as a physics
 * job. Moving either slider picks a new random length for every joint already held in mJoints and
 * wakes its first body.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.components.GeneratorComponent;
import game.core.JobPhysicsToDo;
import app.editor.SliderField;
import axl.actors.generators.sensors.BodySensor;
import game.stages.DestructibleStage;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.Map;

public class PhysicsAction_JointRope extends _BasePhysicsContactActionJoint {
	
	/**
	 * Both bounds are in world units and are scaled by the stage's WORLD_TO_BOX factor before they
	 * reach Box2D.
	 */
	protected float mJointLengthMin=25, mJointLengthMax=25;
	
	@Override
	public void onStartContactAction(Body other, DestructibleStage stage,
			Contact contact, AnchoredActor actor, GeneratorComponent parent) {

		if(mLocalActionSettings.executeOnStartContact) {
			super.onStartContactAction(other, stage, contact, actor, parent);
			RopeJointDef jointDef = new RopeJointDef();
			jointDef.bodyA=other;
			jointDef.bodyB=actor.getBody();
			
			// With min 20 and max 30, the length is a random value from 20 to 30 world units,
			// which is then converted to physics units.
			jointDef.maxLength = MathUtils.random(mJointLengthMin, mJointLengthMax) * stage.WORLD_TO_BOX;
			// Fall back to the current distance between the bodies
			if(jointDef.maxLength<=0) jointDef.maxLength = jointDef.bodyA.getPosition().dst(jointDef.bodyB.getPosition());
			
			jointDef.localAnchorA.set(0, 0);
			jointDef.localAnchorB.set(0, 0);

			JobPhysicsToDo jptd = new JobPhysicsToDo(this);
			jptd.type=JobPhysicsToDo.TYPES.JOINT_CREATE;
			jptd.jointDef = jointDef;
			jptd.bodyA = other;
			jptd.bodyB = actor.getBody();
			stage.box2dworld.addJob(jptd);
		}
	}
	
	/**
	 * Every joint in mJoints is assumed to be a RopeJoint; any other kind fails the cast.
	 */
	protected void updateBody(DestructibleStage stage) {
		for(Map.Entry<BodySensor, Joint> e : mJoints.entrySet()) {
			RopeJoint rj = (RopeJoint) e.getValue();
			rj.setMaxLength(MathUtils.random(mJointLengthMin, mJointLengthMax) * stage.WORLD_TO_BOX);
			// A zero force with the wake flag set only wakes bodyA, because a sleeping body would
			// not react to the new length.
			rj.getBodyA().applyForce(0,0,0,0,true);
		}
	}
	
	@Override
	public void createUI(Table table, Skin skin, GeneratorComponent component, EditorActor actor) {
		super.createUI(table, skin, component, actor);
		// Each slider stores its bound and at once applies both bounds to the existing joints.
		new SliderField(table, skin, "Joint length min", 0.1f, 200f,1) {@Override public final void onSetValue(float v) {
		super.onSetValue(v);
		mJointLengthMin=v;
		updateBody(actor.getStage());
		}; @Override public final float getValue() {return mJointLengthMin;}};
		
		new SliderField(table, skin, "Joint length max", 0.1f, 200f,1) {@Override public final void onSetValue(float v) {
		super.onSetValue(v);
		mJointLengthMax=v;
		updateBody(actor.getStage());
		}; @Override public final float getValue() {return mJointLengthMax;}};
	}
	
	@Override
	public String toString() {
		return "RopeJoint";
	}
	
	
}
