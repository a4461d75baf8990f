package axl.actors.actions;

/**
 * Runs once: the first act calls run() and the action completes in the same step.
 */
public abstract class RunAction extends ActorAction {

	private transient boolean ran;

	public abstract void run();

	/**
	 * A parallel group calls finished children again, so run() is only called on the first step
	 * until restart().
	 */
	@Override
	public boolean act(float delta) {
		if (!ran) {
			ran = true;
			run();
		}
		return true;
	}

	@Override
	public void restart() {
		ran = false;
	}

}
