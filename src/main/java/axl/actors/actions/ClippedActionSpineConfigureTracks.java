/*
 * When run, applies a stored Spine track setup to the owning actor's Spine component. In the
 * editor, a button opens a track dialog on the same state object, so what the dialog edits is what
 * act later applies. Without a Spine component, the editor shows only an error cell.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import axl.components.ComponentSpine;
import app.editor.LabelButtonRow;
import app.editor.SpineTrackDialog;
import axl.editor.io.DefinitionSpineState;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ClippedActionSpineConfigureTracks extends ActorAction
{
	
	@Override
	public String getGroupName()
	{
		
		return "Spine";
	}
	
	@Override
	public void createUI(Table actionsTable, final Skin skin, EditorActor actor, EditorContext ctx)
	{
		super.createUI(actionsTable, skin, actor, ctx);
		// Looked up once when the UI is built. The button's listener keeps this component and uses
		// its skeleton data for the dialog.
		final ComponentSpine c = (ComponentSpine) actor.mExplosionSaveable.findComponent(ComponentSpine.class);
		
		if (c != null)
		{
			new LabelButtonRow(actionsTable, skin, "Tracks Editor", "RUN", new ChangeListener()
			{
				public void changed(ChangeEvent event, Actor actor)
				{
					new SpineTrackDialog(skin, c.anim.skeleton.getData(), state).show(StageEditor.instance);
					
				}
				
			});
			
		} else
		{
			actionsTable.add("ERROR");
		}
		
	}
	
	/**
	 * Track setup shared by the dialog and act; act skips applying it when it is null.
	 */
	DefinitionSpineState state = new DefinitionSpineState();
	
	public ClippedActionSpineConfigureTracks()
	{
		state = new DefinitionSpineState();
		
	}
	
	@Override
	public EditorActor getActor()
	{
		
		return super.getActor();
	}
	

	transient String spineComponentUUID;
	
	@Override
	public boolean act(float delta)
	{
		
		// Looked up again on every run, so whichever component is present then is used. If none is
		// found, the action just finishes.
		ComponentSpine c = (ComponentSpine) this.getActor().mExplosionSaveable.findComponent(ComponentSpine.class);
		
		
		if(c!=null && state!=null)
		{
			state.configureSpine(c.anim.animationState);
		}
		

		return true;
	}
	
}
