package game.core;

import game.stages.DestructibleStage;

/**
 * Receives a JobPhysicsToDo once the physics world has finished its step, when bodies and joints
 * may be changed again.
 */
public interface Executable {

	/**
	 * @return true if the job changed the world.
	 */
	boolean onJobExecute(JobPhysicsToDo job, DestructibleStage stage);

}
