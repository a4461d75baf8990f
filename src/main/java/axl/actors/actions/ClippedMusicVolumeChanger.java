/*
 * Asks the audio manager to move music toward a target volume over a fade duration each time it
 * runs, returning true so it ends in one step. createUI binds two sliders, each ranging from 0 to
 * 1 in steps of 0.1, to the target volume and the duration.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;
import axl.effects.AudioManager;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

//Used to change music volume when playing music
public class ClippedMusicVolumeChanger extends ActorAction{
	
	/**
	 * Both default to 1. The editor sliders keep each value between 0 and 1.
	 */
	private float targetVolume = 1f, fadeDuration=1f;
	
	@Override
	public String getGroupName() {
		return "Audio";
	} 

	@Override
	public boolean act(float delta) {
		
		// Runs once per act call; the fade itself is handled by AudioManager, not by this action.
		AudioManager.duckMusic(targetVolume, fadeDuration);
		
		return true;
	}
	
	@Override
	public void createUI(final Table table, Skin skin, EditorActor editorActor,
			EditorContext editorContext) {
		super.createUI(table, skin, editorActor, editorContext);
		


		@SuppressWarnings("unused")
		SliderField volfield = new SliderField(table, skin, "Target volume", 0f, 1f, 0.1f) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				targetVolume =  value;
			}
			@Override
			public float getValue() {
				return targetVolume;
			}
			
		};
		
		@SuppressWarnings("unused")
		SliderField durfield = new SliderField(table, skin, "Duration", 0f, 1f, 0.1f) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				fadeDuration =  value;
			}
			@Override
			public float getValue() {
				return fadeDuration;
			}
			
		};
		
	}
}
