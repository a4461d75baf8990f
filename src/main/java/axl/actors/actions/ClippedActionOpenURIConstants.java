/*
 * When run, opens the URL for the chosen key in the platform's browser and then finishes. The
 * application's web services turn the key into that URL. In the editor, a selector reads and
 * writes the key field directly, so whatever is picked there is stored on this action.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.ClippedApplication;
import app.editor.ObjectSelector;
import axl.enums.ClippedWebServicesConstants;
import axl.enums.DistributionChannels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedActionOpenURIConstants extends ActorAction
{
	/**
	 * Key handed to the service lookup in act. It stays undefined until the editor selector sets
	 * it.
	 */
	public ClippedWebServicesConstants constantKey = ClippedWebServicesConstants.undefined;
	
	public DistributionChannels overrideChannelName = DistributionChannels.auto_guess;
	@Override
	public String getGroupName()
	{
		return "Network";
	}
	
	@Override
	public void createUI(Table actionsTable, Skin skin, EditorActor actor, EditorContext ctx)
	{
	
		super.createUI(actionsTable, skin, actor, ctx);
		
		// The overrides below bind the selector to constantKey, so a pick in the editor lands on
		// this action at once.
		new ObjectSelector(actionsTable, skin, ClippedWebServicesConstants.class, "Key resolver")
		{
			
			public final Object getValue()
			{
				return ClippedActionOpenURIConstants.this.constantKey;
			};
			
			public final void onSetValue(Object obj)
			{
				ClippedWebServicesConstants cn = (ClippedWebServicesConstants) obj;
				super.onSetValue(cn);
				ClippedActionOpenURIConstants.this.constantKey = cn;
			};
			
		};
		
	}
	
	@Override
	public boolean act(float delta)
	{
		
		// The URL is resolved on each run rather than when editing, so a changed key takes effect
		// on the next run. Returning true marks the action done after this single call.
		Gdx.net.openURI(ClippedApplication.instance.getExportAdapter().getWebServices().getServiceUrl(this.constantKey));
		
		return true;
	}
}
