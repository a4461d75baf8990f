/*
 * Plays a music track chosen in the editor. On each act call it looks up the track by file name in
 * the project's music directory, sets it to loop and passes it to the audio manager to cross-fade
 * in at the chosen volume. The editor panel built in createUI writes straight into the fields that
 * act reads: a file dialog sets the file name, sliders set the volume and fade durations, and a
 * check box decides whether a track that is already playing is faded in again. act returns true on
 * both of its paths, so the action finishes after one call.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.ClippedApplication;
import game.core.ProjectManager;
import app.editor.CheckBoxProperty;
import app.editor.ClippedFileType;
import app.editor.SectionHeader;
import app.editor.SliderField;
import axl.editor.io.ProjectFileDialog;
import axl.effects.AudioManager;
import game.stages.StageEditor;
import export.base.adapters.api.FileListAdapter;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ClippedPlayMusicAction extends ActorAction{

	public String musicFileName;
	
	/**
	 * Volume passed to the cross-fade. It defaults to 1, and the slider keeps it between 0 and 1.
	 */
	public float v=1;
	public float pt=1;
	public float pn=0;
	/**
	 * Fade durations passed to the cross-fade. Each slider limits its value to 0 to 1 in steps of
	 * 0.01.
	 */
	float fadeOutDur=1.f;
	float fadeInDur=1.f;
	/**
	 * When false, act returns early while the looked-up music is already playing, so the same
	 * track is not cross-faded again.
	 */
	boolean restartIfTheSame=true;
	
	@Override
	public String getGroupName() {
		return "Audio";
	}
	
	@Override
	public boolean act(float delta) {
	
		// The asset key is the path of musicFileName inside the project's music-type directory, so
		// the lookup depends on a file having been picked in the dialog.
		Music music = ClippedApplication.instance.assets.get( ProjectManager.getTypeDir(ClippedFileType.mfx).child(musicFileName).path(), Music.class);
		// Looping is set before the playing check, so it is applied on every call, even when act
		// returns early.
		music.setLooping(true);
		
		if (!restartIfTheSame && music.isPlaying())
			return true;
		
		// The fade-in duration comes before the fade-out duration in the argument list.
		AudioManager.crossFadeMusic(music, v, fadeInDur, fadeOutDur) ;
		
		return true;
	}

	@Override
	public void createUI(Table t_,  Skin skin, EditorActor actor, EditorContext context) {
		super.createUI(t_, skin, actor, context);
		
		// The button opens a dialog listing the music directory. Picking a file stores only its
		// name, which act resolves against the same directory.
		TextButton tb = new TextButton( "...", skin);  
		
		tb.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
			
				 
				FileListAdapter a_fla = new FileListAdapter(){  

					@Override
					public void onFile(FileHandle f) { 
						musicFileName = f.name();
					}

					@Override
					public FileHandle[] getFiles() {  
						return ProjectManager.getTypeDir(ClippedFileType.mfx).list(); 
					}
					
				};
				 
				new ProjectFileDialog(skin, a_fla, ClippedFileType.mfx).show(StageEditor.instance);	
			}
		});
		
		t_.add("Select music file").colspan(2);
		t_.add(tb).width(40);
		t_.row();
		// The label shows the file name as it was when the panel was built, so a later pick
		// changes the field but not this label.
		t_.add(musicFileName).colspan(3);
		t_.row();
		
		new SectionHeader("Music settings", t_, skin);
		
		new SliderField( t_,  skin, "set volume", 0, 1, 0.01f ) {

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				v = value;
			}

			@Override
			public float getValue() { 
				return v;
			}
		};
		
		new SliderField( t_,  skin, "fade in duration", 0, 1, 0.01f ) {

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				fadeInDur = value;
			}

			@Override
			public float getValue() { 
				return fadeInDur;
			}
		};
		
		
		new SliderField( t_,  skin, "fade out duration", 0, 1, 0.01f ) {

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				fadeOutDur = value;
			}

			@Override
			public float getValue() { 
				return fadeOutDur;
			}
		};
		
		
		
		// The check box mirrors restartIfTheSame, which starts out true, so by default the track
		// is cross-faded even when it is already playing.
		new CheckBoxProperty(t_, skin,"Restart if already playing") {
			
			@Override
			public void onSetValue(boolean status) {
				super.onSetValue(status);
				restartIfTheSame=status;
			}
			
			@Override
			public boolean getValue() { 
				return restartIfTheSame;
			}
		};

		
	}
	
}
