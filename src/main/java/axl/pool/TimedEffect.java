package axl.pool;

import com.badlogic.gdx.utils.Pool.Poolable;

/**
 * A pooled effect of the timed effect pool; the application releases it when its remaining time
 * runs out.
 */
public class TimedEffect implements Poolable {

	/** Seconds left before the effect is released. */
	public float remaining;

	@Override
	public void reset() {
		remaining = 0;
	}
}
