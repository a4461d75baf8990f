/*
 * Runs its children one after another, moving to the next when the current child returns true and
 * finishing after the last. With no children it finishes at once.
 */
package axl.actors.actions;

import com.badlogic.gdx.utils.Pool;

public final class SequenceAction2 extends ParallelAction2 {

	public SequenceAction2() {
	}

	public SequenceAction2(ActorAction first, ActorAction second, ActorAction third, ActorAction fourth) {
		super();
		addChild(first);
		addChild(second);
		addChild(third);
		addChild(fourth);
	}

	private transient int index;

	public final boolean act(float delta) {
		if (index >= actions.size)
			return true;
		Pool pool = getPool();
		setPool(null); // Ensure this action can't be returned to the pool
						// while executing.
		try {

			ActorAction current = actions.get(index);

			if (current.act(delta)) {
				// If the finished child detached this action, it reports done without advancing.
				if (actor == null)
					return true;
				index++;
				if (index < actions.size)
					return false;
				return true;
			}
			return false;
		} finally {
			setPool(pool);
		}
	}

	public final void restart() {
		super.restart();
		// The base restart resets every child, and the index goes back to the first.
		index = 0;
	}

}
