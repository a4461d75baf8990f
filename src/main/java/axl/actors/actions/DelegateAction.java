/*
 * Base for actions that wrap one child action: act() calls the subclass's delegate(), while
 * restart, reset, setActor and toString pass through to the child.
 */
package axl.actors.actions;

import axl.actors.EditorActor;

import com.badlogic.gdx.utils.Pool;

public abstract class DelegateAction extends ActorAction {

	protected transient ActorAction action;

	public void setAction(ActorAction action) {
		this.action = action;
	}

	public ActorAction getAction() {
		return action;
	}

	public final boolean act(float delta) {
		Pool pool = getPool();
		setPool(null); // Ensure this action can't be returned to the pool
						// while executing.
		try {
			return delegate(delta);
		} finally {
			// Restored in finally, so the pool comes back even if delegate throws.
			setPool(pool);
		}
	}

	protected abstract boolean delegate(float delta);

	public void restart() {
		if (action != null)
			action.restart();
	}

	public void reset() {
		super.reset();
		action = null;
	}

	public void setActor(EditorActor actor) {
		if (action != null)
			action.setActor(actor);
		super.setActor(actor);
	}

	public String toString() {
		return super.toString() + (action == null ? "" : "(" + action + ")");
	}

}
