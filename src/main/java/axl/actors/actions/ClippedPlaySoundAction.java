/*
 * Plays a sound material once. act looks the material up by UUID in the project's sound-material
 * map, takes its sound instance and passes it with volume, pitch and pan to the audio manager. A
 * null UUID, an unknown material or a null sound instance is logged as an error and nothing is
 * played. createUI lets the user pick the material from a popup, shows its UUID, alias and sound
 * file name, and binds three sliders to the playback fields. act returns true on every path, so
 * the action ends after one call.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.ClippedApplication;
import app.editor.MaterialPicker;
import app.editor.MaterialSelectorPopup;
import app.editor.SectionHeader;
import app.editor.SliderField;
import axl.editor.io.DefinitionProject;
import axl.editor.io.PhysicsDefinitionAdapter;
import axl.effects.AudioManager;
import game.stages.StageEditor;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ClippedPlaySoundAction extends ActorAction {
	/**
	 * Volume, passed first to playSound. The slider keeps it between 0 and 1.
	 */
	public float v=1;
	/**
	 * Pitch, passed second to playSound. It defaults to 1, and the slider keeps it between 0 and
	 * 1.
	 */
	public float pt=1;
	/**
	 * Pan, passed third to playSound. It defaults to 0, and the slider ranges from -1 to 1.
	 */
	public float pn=0;
	public String materialSoundUUID;
	
	/**
	 * The UUID stays null here, so act only logs an error until a material is picked.
	 */
	public ClippedPlaySoundAction(){	
	}
	
	public ClippedPlaySoundAction(String materialSoundUUID_){
		this.materialSoundUUID=materialSoundUUID_;
	}
	
	@Override
	public String getGroupName() {
		return "Audio";
	}
	
	@Override
	public boolean act(float delta) {
	 
		// A null UUID and a UUID missing from the map each log an error and skip playback, so the
		// get below always finds an entry.
		if( materialSoundUUID==null || !DefinitionProject.mMaterialInstancesSound.containsKey(materialSoundUUID)){
			ClippedApplication.log("ERROR:"+getClass().getSimpleName()+", materialSoundNotFound:"+materialSoundUUID); 
			return true;
		}
		
		// The material is found, but its sound instance can still be null, which the next check
		// handles with the same log message.
		Sound sound = DefinitionProject.mMaterialInstancesSound.get(materialSoundUUID,null).getSoundInstance();  

		if(sound==null){
			ClippedApplication.log("ERROR:"+getClass().getSimpleName()+", materialSoundNotFound:"+materialSoundUUID);
			return true;
		}
		
		AudioManager.playSound(sound, v, pt, pn);
		
		return true;
	}

	@Override
	public void createUI(Table t_,  Skin skin, EditorActor actor, EditorContext context) {
		super.createUI(t_, skin, actor, context);
		
		TextButton tb = new TextButton( "...", skin);  
		
		tb.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
			 
				MaterialPicker.Callback call = new MaterialPicker.Callback() {
					
					@Override
					public boolean onSelect(PhysicsDefinitionAdapter a_material) {
						materialSoundUUID = a_material.getUUID();
						return true;
					}
				};  

				// The popup's callback stores the chosen material's UUID and returns true.
				new MaterialSelectorPopup(skin,call).show(StageEditor.instance);
			}
		});
		
		
		
		t_.add("Select sound material").colspan(2);
		t_.add(tb).width(40);
		t_.row();
		// This row shows the UUID as it was when the panel was built, not one picked later.
		t_.add( materialSoundUUID ).colspan(3); 
		t_.row();
		 
		// The alias row appears only when the UUID resolves, and the file-name row also needs the
		// material to have a sound file.
		if( materialSoundUUID!=null && DefinitionProject.mMaterialInstancesSound.containsKey(materialSoundUUID)){
			t_.add(""+  DefinitionProject.mMaterialInstancesSound.get(materialSoundUUID).getAlias()   ).colspan(3);
			t_.row();
		
			if(  DefinitionProject.mMaterialInstancesSound.get(materialSoundUUID).getSoundFile()!=null){
				t_.add(""+  DefinitionProject.mMaterialInstancesSound.get(materialSoundUUID).getSoundFile().getFilename() ).colspan(3);
				t_.row();
			}
		}
		
		
		
		
		new SectionHeader("Sound settings", t_, skin);
		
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
		
		// The pan slider steps by 0.01 from -1 to 1.
		new SliderField( t_,  skin, "set pan", -1, 1, 0.01f ) {

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				pn = value;
			}

			@Override
			public float getValue() { 
				return pn;
			}
		};
		
		// The pitch slider only reaches 1, so a higher pitch can only be set in code.
		new SliderField( t_,  skin, "set pitch", 0, 1, 0.01f ) {

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				pt = value;
			}

			@Override
			public float getValue() { 
				return pt;
			}
		};
		
		
	}
}
