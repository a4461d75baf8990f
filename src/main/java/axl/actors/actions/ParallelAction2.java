/*
 * Runs every child action each frame and finishes only when all children have returned true in the
 * same pass. After that it keeps returning true without running them until restart(). addChild and
 * setActor keep each child attached to the same actor as this action.
 */
package axl.actors.actions;

import axl.actors.EditorActor;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class ParallelAction2 extends ActorAction {

	Array<ActorAction> actions = new Array(4);

	private transient boolean complete;

	public boolean act(float delta) {
		if (complete)
			return true;
		// Assumed finished until a child reports it is still running. For example, children
		// returning true, false, true leave complete false, so the next frame runs all three
		// again.
		complete = true;
		Pool pool = getPool();
		setPool(null); // Ensure this action can't be returned to the pool
						// while executing.
		try {
			Array<ActorAction> actions = this.actions;
			for (int i = 0, n = actions.size; i < n; i++) {
				// A child may detach this action by setting a null actor, so the check comes
				// before and after each child.
				if (actor == null)
					return complete; // This action was removed.
				ActorAction currentAction = actions.get(i);
				if (!currentAction.act(delta))
					complete = false;
				if (actor == null)
					return true; // The last action removed this action.
			}
			return complete;
		} finally {
			setPool(pool);
		}
	}

	public void restart() {
		complete = false;
		Array<ActorAction> actions = this.actions;
		for (int i = 0, n = actions.size; i < n; i++)
			actions.get(i).restart();
	}

	public void reset() {
		super.reset();
		actions.clear();
	}

	public final void addChild(ActorAction action) {
		actions.add(action);
		if (actor != null)
			action.setActor(actor);
	}

	public void setActor(EditorActor actor) {
		Array<ActorAction> actions = this.actions;
		for (int i = 0, n = actions.size; i < n; i++)
			actions.get(i).setActor(actor);
		super.setActor(actor);
	}

	public String toString() {
		StringBuilder buffer = new StringBuilder(64);
		buffer.append(super.toString());
		buffer.append('(');
		Array<ActorAction> actions = this.actions;
		for (int i = 0, n = actions.size; i < n; i++) {
			if (i > 0)
				buffer.append(", ");
			buffer.append(actions.get(i));
		}
		buffer.append(')');
		return buffer.toString();
	}
}
