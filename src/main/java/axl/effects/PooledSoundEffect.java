/*
 * Wraps one Sound as a Pool.Poolable looping effect: update advances a pitch-scaled clock and
 * restarts the sound once the clock passes the interval, after play has given it a sound id.
 * Volume is also scaled by pitch-dependent gain and the global audio volume.
 */
package axl.effects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;

public final class PooledSoundEffect implements Pool.Poolable {
	public float pitch = 1.0f, volume = 1.0f, elapsed = 0.0f;
	private long soundId = -1;
	Sound sound = null;
	private float gain = 1.0f;
	
	public PooledSoundEffect(Sound sound, float volume) {
		this.sound = sound;
		this.volume = volume;
		this.interval = 4.116f;
	}

	public final float interval;

	public final boolean update(float delta) {
		// A higher pitch makes the clock run faster, so the sound restarts sooner.
		elapsed += pitch * delta;

		sound.setPitch(soundId, pitch);
		sound.setVolume(soundId, volume * gain * AudioManager.getVolume());
		
		// Restarts only after a first play call (soundId starts at -1), and not while muted.
		if((soundId >= 0) && elapsed >= interval && !AudioManager.muted) {
			play();
		}
		
		return false;
	}
	
	public final void play() {
		soundId = sound.play();
		elapsed = 0;
		sound.setPitch(soundId, pitch);
		sound.setVolume(soundId, volume * gain * AudioManager.getVolume());
	}

	@Override
	public final void reset() {
		elapsed = 0;
		pitch = 1.0f;
		soundId = -1;
		gain = 1.0f;
	}

	public final void setPitch(float pitch) {
		// Example: setPitch(0.7) keeps 0.7 after clamping, gives gain 0.1 + 0.2 = 0.3, then stores
		// pitch 1.3.
		this.pitch = MathUtils.clamp(pitch, 0.5f, 2.0f);
		if(this.pitch < 1) {
			gain = 0.1f + MathUtils.clamp((this.pitch) - 0.5f, 0.0f, 1.0f);
		} else {
			gain = 1.0f;
		}
		
		this.pitch = this.pitch + 0.6f;
	}
}
