/*
 * Repeats its child action repeatCount times, restarting it after each completion. A count of -1
 * from setForever never matches timesRun, so it repeats without end.
 */
package axl.actors.actions;

public final class RepeatAction extends DelegateAction {

	private int repeatCount;

	private transient int timesRun;

	private transient boolean done;

	@Override
	protected final boolean delegate(float delta) {
		// With repeatCount 0 this returns true at once, without running the child.
		if (timesRun == repeatCount)
			return true;
		if (action.act(delta)) {
			if (done)
				return true;
			if (repeatCount > 0)
				timesRun++;
			if (timesRun == repeatCount)
				return true;
			if (action != null)
				action.restart();
		}
		return false;
	}

	@Override
	public final void restart() {
		super.restart();
		timesRun = 0;
		done = false;
	}

	public final void setForever(int _n) {
		this.repeatCount = -1;
	}

}
