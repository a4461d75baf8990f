package game.core;

/**
 * Volume state of one cross-faded music track: the level it plays at now and the level it fades
 * to (and out from).
 */
public class MusicVolume {
	public float volume;
	public float target;

	public MusicVolume(float volume) {
		this.volume = volume;
		this.target = volume;
	}
}
