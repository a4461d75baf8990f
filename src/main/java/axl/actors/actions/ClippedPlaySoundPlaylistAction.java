/*
 * Plays one sound from a playlist stored as a project data file. act looks the file name up in the
 * project's serialized-object map and, if the entry holds a UUID list, acts on the play type. With
 * randomPick it takes a random UUID and plays that sound material at volume, pitch and pan 1. If
 * the material is missing, it prints a message naming the UUID, the playlist and the actor. Any
 * other play type, a missing file or an object of another type plays nothing.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.ProjectManager;
import app.editor.ObjectSelector;
import app.editor.ProjectFileSelectField;
import app.editor.SectionHeader;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionUUIDList;
import axl.editor.io.PlayListPlayType;
import axl.effects.AudioManager;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedPlaySoundPlaylistAction extends ActorAction { 
	
	public String playlistDataFileName;
	/**
	 * Defaults to randomPick, the only mode that act handles; every other mode falls through to
	 * default and plays nothing.
	 */
	PlayListPlayType playType=PlayListPlayType.randomPick;
	 
	@Override
	public boolean act(float delta) {
		
		if( playlistDataFileName!=null && ProjectManager.getProject().datafile_serializedObject.containsKey(playlistDataFileName)){
		 
			Object obj = ProjectManager.getProject().datafile_serializedObject.get(playlistDataFileName);
			
			if( obj instanceof DefinitionUUIDList ){
			   
				DefinitionUUIDList list = (DefinitionUUIDList)obj;
 
			
				switch(playType){
				 
				
					case randomPick:{
						
						// A null pick is handled the same way as a UUID with no material: the
						// message is printed and nothing is played.
						String materialSoundUUID = list.uuids.random();
						
						if( materialSoundUUID!=null && DefinitionProject.mMaterialInstancesSound.get(materialSoundUUID,null)!=null ){ 
							
							AudioManager.playSound(DefinitionProject.mMaterialInstancesSound.get(materialSoundUUID,null).getSoundInstance(), 1, 1, 1);
						}else{
							
							System.out.println("materialSoundUUID at : "+materialSoundUUID+" (playlist->"+playlistDataFileName+") in actor " + getActor() );
						}    
					}
					break;

					default:
					break;
						
				}	 
				
			}
				
		}
			
		return true;
	}
	
	@Override
	public String getGroupName() {
		return "Audio";
	}
	
	
	@Override
	public void createUI(Table t_,  Skin skin, EditorActor actor, EditorContext context) {
		super.createUI(t_, skin, actor, context);
		
		 
		// The field is given DefinitionUUIDList.class, the same type that act requires of the
		// loaded object.
		new ProjectFileSelectField(t_,skin,DefinitionUUIDList.class){
			 
			@Override
			public void setValue(String value) {
				super.setValue(value);
				playlistDataFileName = value;
			}
			
			@Override
			public String getValue() { 
				return playlistDataFileName;
			}   
		};
		
		
		new SectionHeader("Playlist type mode", t_, skin);
		
		
		new ObjectSelector(t_,skin,  PlayListPlayType.class,PlayListPlayType.class.getSimpleName() ) {

			@Override
			public Object getValue() { 
				return playType;
			} 

			@Override
			public void onSetValue(Object value) { 
				// The selector passes a plain Object, which is cast to the enum before it is
				// passed on and stored.
				PlayListPlayType pt = (PlayListPlayType)value;
				super.onSetValue(pt);
				playType = pt;
			}	 	 
		}; 
		
	} 
}
