package axl.actors.actions;

public class ClippedRemoveActorOwner extends ActorAction { 
	
	private boolean removed;

	@Override
	public boolean act(float delta) {
		// The flag limits removal to once per run; restart and reset clear it so the action can
		// run again.
		if (!removed) {
			removed = true;
			if( getActor()!=null){
				// An actor with a body is scheduled for the world's body removal; only actors without a
				// body are removed from the scene here.
				if( getActor().getBody()!=null){
					getActor().getStage().box2dworld.scheduleBodyRemoval(getActor().getBody());
				}else{
					getActor().remove();
				}
			}
		}
		return true;
	}

	@Override
	public void restart () {
		removed = false;
	}

	@Override
	public void reset () {
		super.reset();
		removed = false;
	}

	@Override
	public String getGroupName() {
		return "Actor";
	}
}
