/*
 * Turns the stage camera from its rotation at begin to a target angle, linearly over the action's
 * percent. The stage reads and sets the rotation; this class only interpolates between the two
 * values.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedCameraRotateToAction extends TimedAction
{
	private transient Camera cam;
	private float end;
	
	private transient float start;
	
	@Override
	protected void begin()
	{
		if (cam == null)
		{
			cam = actor.getStage().getCamera();
		}
		// Start is read at every begin, so each run turns from the current angle.
		this.start = actor.getStage().getCameraRotation(cam);
	}
	
	@Override
	public String getGroupName()
	{
		return "Camera";
	}
	
	@Override
	protected void update(float percent)
	{
		// Example: start 30, end 90 and percent 0.5 give 60. No wrap at 360 is applied, so a turn
		// from 350 to 10 passes through 180.
		float deg = start + (end - start) * percent;
		getActor().getStage().setCameraRotation(deg);
	}
	
	@Override
	public void reset()
	{
		super.reset();
		// Forces the next begin to fetch the camera from the stage again.
		this.cam = null;
	}
	
	public void createUI(Table actionsTable, Skin skin, EditorActor actor, EditorContext ctx)
	{
		super.createUI(actionsTable, skin, actor, ctx);
		
		new SliderField(actionsTable, skin, "Target camera", 0f, 360f, 1f)
		{
			@Override
			public final void onSetValue(float val)
			{
				super.onSetValue(val);
				ClippedCameraRotateToAction.this.end = val;
			}
			
			@Override
			public final float getValue()
			{
				return ClippedCameraRotateToAction.this.end;
			}
		};
	}
	
}
