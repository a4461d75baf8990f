/*
 * Plays a random animation from a playlist data file. createUI picks the file name, limited to
 * DefinitionUUIDList files, and the play mode. act looks the file up among the project's loaded
 * serialized objects and hands one of its entries to the Santa actor's animation state on track 0.
 * Each entry is used directly as an animation name.
 */
package gamelogic.santa;

import axl.actors.EditorActor;
import axl.actors.actions.ActorAction;
import axl.actors.mesh.EditorContext;
import game.core.ClippedApplication;
import game.core.ProjectManager;
import app.editor.ObjectSelector;
import app.editor.SectionHeader;
import app.editor.ProjectFileSelectField;
import axl.editor.io.DefinitionUUIDList;
import axl.editor.io.PlayListPlayType;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SANTAActionAnimationChangePlaylist extends ActorAction
{
	public  String playlistDataFileName;
	/**
	 * Defaults to randomPick, the only mode act handles; any other mode does nothing.
	 */
	PlayListPlayType playType=PlayListPlayType.randomPick;

	@Override
	public boolean act(float delta)
	{
		// The file must already be loaded into datafile_serializedObject under exactly this name;
		// act does not load it.
		if(playlistDataFileName==null || !ProjectManager.getProject().datafile_serializedObject.containsKey(playlistDataFileName)){
			ClippedApplication.log("ERROR:"+this.getClass().getSimpleName()+", playlistDataFileName:"+playlistDataFileName+" null or not loaded ");
		}else{
			Object loaded=ProjectManager.getProject().datafile_serializedObject.get(playlistDataFileName);
			// A loaded object of any other type is skipped without a log message.
			if(loaded instanceof DefinitionUUIDList){
				DefinitionUUIDList playLists=(DefinitionUUIDList)loaded;
				switch (playType)
				{
					case randomPick:
						// One random entry per run. An empty list gives null from random, and then
						// nothing plays; the same happens when there is no Santa actor, Spine
						// animation or animation state.
						String uuid=playLists.uuids.random();
						SANTAActor actorSanta= SANTAStageSimulationGameplay0.mActorSanta;
						if(actorSanta != null && uuid!=null && actorSanta.animationSantaSpine != null
								&& actorSanta.animationSantaSpine.animationState != null){
							actorSanta.animationSantaSpine.animationState.setAnimation(0, uuid,
														   true);
						}
						break;
				
					default:
						break;
				}
				
			}
		}
		// Returns true in every branch, so the action finishes after one call even when nothing
		// played.
		return true;
	}
	
	
	
	@Override
	public void createUI(Table parentObjectDetails, Skin skin, EditorActor editorActor, EditorContext editorContext)
	{
		super.createUI(parentObjectDetails, skin, editorActor, editorContext);
		// The anonymous field writes the chosen file name straight into playlistDataFileName and
		// reads it back for display.
		new ProjectFileSelectField(parentObjectDetails, skin, DefinitionUUIDList.class) {
			@Override
			public void setValue(String value)
			{
				super.setValue(value);
				SANTAActionAnimationChangePlaylist.this.playlistDataFileName=value;
			};
			@Override
			public String getValue()
			{
				
				return SANTAActionAnimationChangePlaylist.this.playlistDataFileName;
			};
		};

		new SectionHeader("Playlist type mode", parentObjectDetails, skin);
		new ObjectSelector<PlayListPlayType>(parentObjectDetails, skin, PlayListPlayType.class, PlayListPlayType.class.getSimpleName()) {
			@Override
			public void onSetValue(PlayListPlayType object)
			{
				super.onSetValue(object);
				SANTAActionAnimationChangePlaylist.this.playType=object;
			}
			@Override
			public PlayListPlayType getValue()
			{
				return SANTAActionAnimationChangePlaylist.this.playType;
			}
		};
		

	}
}
