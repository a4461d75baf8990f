/*
 * Describes a sound material made of an alias, a sound file source, a loop flag and a base volume.
 * Its transient Sound instance is supplied from outside through setSoundInst. The editor panel
 * adds a looped checkbox and a PLAY button that plays the file from the asset store.
 */
package axl.editor.io;

import game.core.GameApplication;
import game.core.ProjectManager;
import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.ClippedFileType;
import app.editor.SectionHeader;
import app.editor.LabelButtonRow;
import app.editor.CheckBoxProperty;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class DefinitionMaterialSound extends _SharedDefinition implements PhysicsDefinitionAdapter{
	/**
	 * Only set through setSoundInst; the PLAY button does not use it.
	 */
	public transient Sound soundInstance;
	
	public DefinitionFileSourceSound  fileSource = new DefinitionFileSourceSound();
	 
	
	public boolean isLooped = false;

	public float baseVolume = 1.0f;

	
	public String materialAlias;

	
	public DefinitionMaterialSound()  {
	}
	
	public DefinitionMaterialSound(String materialAlias)  {
		this.materialAlias = materialAlias;
	}

 

	@Override
	public void onCreateUI(Table editorLayout, final Skin skin, boolean minimalistic) {
		super.onCreateUI(editorLayout, skin,minimalistic );
		
		 
		new SectionHeader("Sound material settings",editorLayout,skin);
		new CheckBoxProperty(editorLayout,skin,"isLooped?") { @Override public final void onSetValue(boolean b) {super.onSetValue(b);isLooped= b;}@Override  public final boolean getValue() { return isLooped;}};

		

		new LabelButtonRow(editorLayout, skin, " ", "PLAY", new ChangeListener(){

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				try{
					 // The file is resolved under the project's sfx directory and must already be
					 // loaded. Otherwise assets.get throws, the catch below swallows it, and the
					 // button does nothing.
					 FileHandle typeDir = ProjectManager.getTypeDir(ClippedFileType.sfx);
					 FileHandle file = typeDir.child(fileSource.getFilename());
					 Sound s = GameApplication.instance.assets.get(file.path(), Sound.class);
					 System.out.println(fileSource.getFilename());
					s.play();
				}catch(Exception e){}
			}});

		
	}
 
	
	// DODATKI do definicji dzwieku, na razie nie ma
	@Override
	public void createUI(Table editorLayout, final Skin skin, EditorActor editorActorModelPart,EditorContext context) {
		
	}


	 
	 
	  
	@Override
	public String toString() {
		// Shows the alias followed by the file source's own text in brackets.
		return materialAlias+" ["+fileSource+"]";
	}











	@Override
	public String getAlias() {
		return materialAlias;
	}


	/**
	 * Has an empty body, so nothing is cached or reset for sound materials.
	 */
	@Override
	public void refresh() { 

	} 

	@Override
	public void setAlias(String materialAlias) {
		this.materialAlias = materialAlias;
	}
 
	 
	@Override
	public DefinitionFileSourceSound getSoundFile() {
		return this.fileSource;
	}

	@Override
	public void setSoundFile(DefinitionFileSourceSound file) {
		fileSource = file;
	}

	@Override
	public void setSoundInst(Sound sound) {
		this.soundInstance = sound;
	}

	@Override
	public Sound getSoundInstance() { 
		return soundInstance ;
	}



}
