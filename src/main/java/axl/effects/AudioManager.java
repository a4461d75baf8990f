package axl.effects;

import axl.actors.actions.ActorAction;
import axl.actors.actions.RelativeUpdateAction;
import axl.actors.actions.SequenceAction2;
import axl.actors.actions.TimedAction;
import game.core.MusicVolume;
import axl.editor.io.DefinitionProject;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Holds all audio state in static fields. A track's audible volume is always its musicVolumes
 * entry times the mute factor (0 or 1) times the master volume.
 */
public final class AudioManager implements Disposable {
	static public boolean enabled = true;

	/** This is a percentage between 0 and 1 which determines the % of music and/or sound volumes.  If set to 1, music and sfx plays normal, if set to 0, sfx/music is muted */
	static private float volume = 1.0f;

	/** determines if sound is currently muted or not. */
	static public boolean muted = false;

	/** Volume settings of each music that has been cross faded. */
	public static ObjectMap<Music, MusicVolume> musicVolumes = new ObjectMap<Music, MusicVolume>();

	/** array of music that is currently playing */
	public static Array<Music> playingMusic = new Array<>();

	/** Returns the overall volume for music and sound effects */
	public static float getVolume() {
		return volume;
	}

	@Override
	public void dispose() {
		playingMusic.clear();
		musicVolumes.clear();
	}

    /** Suspension is not tracked; always returns false. */
    static public boolean isSuspended () {
        return false;
    }

    /**
     * Over duration, lowers the stored and audible volume of every track playing when the action
     * begins, as a stage action.
     */
    static public void duckMusic(final float reduction, float duration) {
		SequenceAction2 sequence = new SequenceAction2();
		RelativeUpdateAction duckAction = new RelativeUpdateAction() {
			// Filled in begin() in playingMusic order, so updateRelative finds each track's value
			// by its index. The indices only line up while playingMusic keeps the same tracks and
			// order.
			final Array<Float> startVolumes = new Array<Float>();
			@Override
			protected final void begin() {
				for(Music music : playingMusic) {
					startVolumes.add(Math.max(0.0f, musicVolumes.get(music).volume - reduction));
				}
				
				super.begin();
			}
			
			@Override
			protected final void updateRelative(float percentDelta) {
				for(Music music : playingMusic) {
					float volume = musicVolumes.get(music).volume;
					int index = playingMusic.indexOf(music, true);
					if(index >= startVolumes.size)
						continue;
					volume = volume - startVolumes.get(index) * percentDelta;
					musicVolumes.get(music).volume = MathUtils.clamp(volume, 0.0f, 1.0f);
					float muteFactor = getMuteFactor();
					// The clamp keeps the value passed to setVolume within 0..1.
					music.setVolume(MathUtils.clamp(musicVolumes.get(music).volume * muteFactor * getVolume(), 0.0f, 1.0f));
				}
			}
		};

		sequence.addChild(duckAction);
		
		duckAction.setInterpolation(Interpolation.fade);
		duckAction.setDuration(duration);
		
		ScreenScenarioManager.stage.addAction(sequence);
	}
    
    static public void fadeInMusic(Music music, final float volume) {
    	crossFadeMusic(music, volume, 1.0f, 1.0f);
    }
    
    /** cross fades new song.  if one is already playing, it fades down to zero first before fading the new one in.
     * @param volume is the relative volume from 0 - 1 of this song
     * if music is muted or disabled this wont do anything */
    static public void crossFadeMusic(Music music, final float volume, float fadeInDuration, float fadeOutDuration) {
		// When disabled or muted, nothing is queued and musicVolumes is left unchanged.
		if(!enabled)
			return;

		if(muted)
			return;
		
		// Every track in playingMusic needs an entry, because the fade actions call
		// musicVolumes.get on each one without a null check.
		if(!musicVolumes.containsKey(music)) {
			musicVolumes.put(music, new MusicVolume(volume));
		}
		musicVolumes.get(music).volume = volume;
		
		SequenceAction2 sequence = new SequenceAction2();
		
		TimedAction fadeOutAction = new TimedAction() {
			@Override
			protected final void update(float percentDelta) {
				for(Music playing : playingMusic) {
					// Fades from target down to 0. With target 0.8, percentDelta 0.5 gives 0.4.
					musicVolumes.get(playing).volume = musicVolumes.get(playing).target - musicVolumes.get(playing).target * percentDelta;
					float muteFactor = getMuteFactor();
					playing.setVolume(musicVolumes.get(playing).volume * muteFactor * getVolume());
				}
			}
		};
		
		TimedAction fadeInAction = new TimedAction() {
			@Override
			protected final void update(float percentDelta) {
				for(Music musix : playingMusic) {
					// Records target so a later crossfade fades this track out from the level it
					// reached.
					musicVolumes.get(musix).volume = volume * percentDelta;
					musicVolumes.get(musix).target = volume;
					float muteFactor = getMuteFactor();
					musix.setVolume(musicVolumes.get(musix).volume * muteFactor * getVolume());
				}
			}
		};
		
		// With nothing playing, the sequence starts directly with the swap step.
		if(playingMusic.size > 0) {
			sequence.addChild(fadeOutAction);
		}
		
        // Stopping everything before adding the new track leaves it alone in playingMusic, so the
        // fade-in touches only it. Starting at volume 0 means it is silent until the first fade-in
        // update.
        sequence.addChild(new ActorAction() {

			@Override
			public boolean act(final float delta) {
				stopAllMusic();
		
		        music.setVolume(0);
		        music.play();
		        playingMusic.add(music);
		        
		        return true;
			}
        	
        });
        
        sequence.addChild(fadeInAction);
        
		fadeOutAction.setInterpolation(Interpolation.fade);
		fadeInAction.setInterpolation(Interpolation.fade);
		fadeOutAction.setDuration(fadeOutDuration);
		fadeInAction.setDuration(fadeInDuration);
		
		ScreenScenarioManager.stage.addAction(sequence);
	}
        

    /**
     * Returns -1 when disabled. While muted the sound still plays at volume 0, so a valid id comes
     * back.
     */
    static public long playSound(Sound sound, float volume, float pitch, float pan) {
    	if(!enabled)
    		return -1;
    	float muteFactor = getMuteFactor();
    	float vol = muteFactor * volume * getVolume();
    	return sound.play(vol, pitch, pan);
    }
    
    static public long playNamedSound(String name, float volume, float pitch, float pan) {
    	// A name with no sound material, like a material with no sound, plays nothing: -1.
    	if(!DefinitionProject.mMaterialInstancesSound.containsKey(name))
    		return -1;
    	Sound sound = DefinitionProject.mMaterialInstancesSound.get(name, null).getSoundInstance();
    	
    	if(null != sound) {
        	return playSound(sound, volume, pitch, pan);
    	} else {
    		return -1;
    	}
    }

    /**
     * Reapplies every playing track's stored volume. Muted gives 0; unmuted gives stored volume
     * times master volume.
     */
    static public void toggleMute() {
    	muted = !muted;
    	for(int i =0 ; i < playingMusic.size; ++i) {
    		Music m = playingMusic.get(i);
    		float muteFactor = getMuteFactor();
    		float musicVolume = getVolume() * muteFactor;
    		m.setVolume(musicVolumes.get(playingMusic.get(i)).volume * musicVolume);
    	}
    }
    
    static float getMuteFactor() {
    	return (muted ? 0 : 1);
    }
    
    static public boolean isMuted() {
    	return muted;
    }

	/**
	 * Android and Desktop use ogg, iOS uses caf, and every other platform falls back to mp3.
	 */
	public static String getMusicExtension(Application.ApplicationType type) {
		String fileExtension = "mp3";
		switch(type ) {
		case Android:
			fileExtension = "ogg";
			break;
		case iOS:
			fileExtension = "caf"; 
			break;
		case Desktop:
			fileExtension = "ogg";
			break;
		default:
			break;
		
		}
		return fileExtension;
	}

	/**
	 * Stops and forgets the playing tracks. Their musicVolumes entries are kept.
	 */
	public static void stopAllMusic() {
		for(int i = 0; i < playingMusic.size; ++i) {
			playingMusic.get(i).stop();
		}
		playingMusic.clear();
	}
}
