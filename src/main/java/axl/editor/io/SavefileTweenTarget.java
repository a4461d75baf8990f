package axl.editor.io;

/**
 * A value tweened through SavefileTweenAccessor. The physics world adds it to the steps per second
 * of its fixed step, so raising it (e.g. to 800 while slow motion is held) slows the simulation
 * down, and 0 runs it at normal speed.
 */
public class SavefileTweenTarget {

	private float totalSeconds = 0;

	public float getValue() {
		return totalSeconds;
	}

	public void setValue(float value) {
		this.totalSeconds = value;
	}

	public float getTotalSeconds() {
		return totalSeconds;
	}

	public void reset() {
		totalSeconds = 0;
	}

}
