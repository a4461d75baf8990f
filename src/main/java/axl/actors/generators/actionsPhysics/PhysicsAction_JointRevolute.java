/*
 * Joins a touching body to the actor's body with a revolute (pivot) joint when contact starts, if
 * start-contact execution is enabled. The joint is not built here: its definition goes into a
 * JOINT_CREATE job queued on the stage's physics world.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.AnchoredActor;
import axl.components.GeneratorComponent;
import game.core.JobPhysicsToDo;
import game.stages.DestructibleStage;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

public class PhysicsAction_JointRevolute extends _BasePhysicsContactActionJoint {

	@Override
	public void onStartContactAction(Body other, DestructibleStage stage,
			Contact contact, AnchoredActor actor, GeneratorComponent parent) {
		
		if(mLocalActionSettings.executeOnStartContact) {
			super.onStartContactAction(other, stage, contact, actor, parent);
			
			// No anchors are set, so both local anchors keep the library default of zero, which
			// puts the pivot at each body's origin.
			RevoluteJointDef jointDef = new RevoluteJointDef();
			jointDef.bodyA=other;
			jointDef.bodyB=actor.getBody();
			jointDef.type=JointDef.JointType.RevoluteJoint;
			
			JobPhysicsToDo jptd = new JobPhysicsToDo(this);
			jptd.bodyA = other;
			jptd.bodyB = actor.getBody();
			jptd.jointDef = jointDef;
			jptd.type=JobPhysicsToDo.TYPES.JOINT_CREATE;
			stage.box2dworld.addJob(jptd);
			}
	}

	@Override
	public String toString() {
		return "Joint Revolute";
	}
	

}
