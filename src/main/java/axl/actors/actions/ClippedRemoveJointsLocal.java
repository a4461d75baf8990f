package axl.actors.actions;

import game.core.Executable;
import game.core.JobPhysicsToDo;
import game.stages.DestructibleStage;

import com.badlogic.gdx.physics.box2d.JointEdge;

public class ClippedRemoveJointsLocal extends ActorAction {
	
	private boolean removed;

	@Override
	public boolean act(float delta) {
		// The flag makes sure the job is queued only once per run; restart and reset clear it.
		if (!removed) {
			removed = true;
			 
			if( getActor()!=null && getActor().getBody()!=null){
			   

				// Joint removal is queued as a BODY_CLEAR_JOINTS job instead of being done at
				// once; after the step the job schedules each joint of the body for destruction.
				JobPhysicsToDo jptd = new JobPhysicsToDo(new Executable(){

					@Override
					public boolean onJobExecute(JobPhysicsToDo job, DestructibleStage stage) {
						for (JointEdge j : job.body.getJointList()) {
							stage.box2dworld.scheduleJointDestruction(j.joint);
						}
						return true;
					}
				});
					jptd.type = JobPhysicsToDo.TYPES.BODY_CLEAR_JOINTS;
					jptd.body = getActor().getBody();						
				getActor().getStage().box2dworld.addJob( jptd  );
					
				
			}
		}
		return true;
	}
	
	@Override
	public String getGroupName() {
		return "Physics";
	}

	@Override
	public void restart() {
		removed = false;
	}

	@Override
	public void reset() {
		super.reset();
		removed = false;
	}

}
