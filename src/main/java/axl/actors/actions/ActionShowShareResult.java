/*
 * When the timed action ends, asks the export adapter's share adapter to share a result. It passes
 * the web-service URL for the share_text constant and whether a screenshot is included. Any
 * failure is swallowed, and it is reported only in debug mode as an editor system message. One
 * checkbox in createUI edits the printScreen flag.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.ClippedApplication;
import game.core.GameApplication;
import app.editor.CheckBoxProperty;
import axl.enums.ClippedWebServicesConstants;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActionShowShareResult extends TimedAction
{
	/**
	 * Passed as the second argument of shareResult and toggled by the "Include printScreen"
	 * checkbox.
	 */
	boolean printScreen=true;

	public ActionShowShareResult() {

	}

	@Override
	public String getGroupName ()
	{
		return "Social";
	}

	@Override
	protected void end()
	{
		super.end();

		// Kept as a local so the debug message can name which constant was being looked up.
		ClippedWebServicesConstants constant = ClippedWebServicesConstants.share_text;

		try
		{
			GameApplication.instance.getExportAdapter().getShareAdapter().shareResult(GameApplication.instance.getExportAdapter().getWebServices().getServiceUrl(ClippedWebServicesConstants.share_text),printScreen);
		}
		catch (Exception ex)
		{
			// Outside debug mode the exception is dropped silently, and the action still counts as
			// ended.
			if (ClippedApplication.debugMode)
			{
				StageEditor.instance.showSystemMessage(getActor()+"\nconstant problem:"+constant+"\n[RED]"+ex.getMessage());
			}
		}

	}

	@Override
	public void createUI (Table cont, Skin skin, EditorActor actor, EditorContext context)
	{
		super.createUI(cont, skin, actor, context);
		{

			new CheckBoxProperty(cont, skin, "Include printScreen")
			{
				@Override
				public final boolean getValue ()
				{
					return printScreen;
				}

				@Override
				public final void onSetValue (boolean dt)
				{
					super.onSetValue(dt);
					printScreen = dt;
				}
			};
		}
	}

	@Override
	protected void update (float percent)
	{

	}
}
