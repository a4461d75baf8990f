package axl.actors.actions;

/**
 * Runs a Runnable given in code once, for example between two steps of a SequenceAction2.
 */
public class RunnableAction extends RunAction {

	private transient Runnable runnable;

	public RunnableAction(Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.run();
	}

}
