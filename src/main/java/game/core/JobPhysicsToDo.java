package game.core;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointDef;

/**
 * A change to the physics world that cannot be made inside a contact callback. It is queued with
 * PhysicsWorld.addJob and handed to its listener after the next world step.
 */
public class JobPhysicsToDo {

	public enum TYPES {
		MODIFY_BODY,
		JOINT_CREATE,
		BODY_CLEAR_JOINTS,
		baseComponentGeneratorAction
	}

	public final Executable listener;
	public TYPES type;
	public Body body;
	public Body bodyA;
	public Body bodyB;
	public JointDef jointDef;
	public Object data;

	public JobPhysicsToDo(Executable listener) {
		this.listener = listener;
	}

}
