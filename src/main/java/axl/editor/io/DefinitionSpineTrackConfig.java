package axl.editor.io;

/**
 * One animation queued on a Spine track: its name, whether it loops, the delay before it starts and
 * its time scale.
 */
public class DefinitionSpineTrackConfig extends _SharedDefinition {

	public String animation;

	private boolean loop = false;

	private float delay = 0f;

	private float timeScale = 1f;

	public DefinitionSpineTrackConfig() {
		super();
	}

	public String getAnimation() {
		return animation;
	}

	public void setAnimation(String animation) {
		this.animation = animation;
	}

	public boolean getLoop() {
		return loop;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public float getDelay() {
		return delay;
	}

	public void setDelay(float delay) {
		this.delay = delay;
	}

	public float getTimeScale() {
		return timeScale;
	}

	public void setTimeScale(float timeScale) {
		this.timeScale = timeScale;
	}

}
