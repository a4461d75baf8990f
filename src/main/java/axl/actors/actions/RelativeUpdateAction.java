/*
 * Turns the absolute progress of a timed action into steps: each update passes the change since
 * the previous one. For example, percents 0.25 then 0.6 give 0.25 then 0.35.
 */
package axl.actors.actions;

abstract public class RelativeUpdateAction extends TimedAction {

	private transient float last;

	@Override
	protected void begin() {
		last = 0;
	}

	@Override
	protected void update(float percent) {
		float diff = (percent-last);
		updateRelative(diff);
		last = percent;
	}

	protected abstract void updateRelative(float pDiffPercent);

}
