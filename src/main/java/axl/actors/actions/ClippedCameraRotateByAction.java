/*
 * Rotates the stage camera by a set total angle spread over the run. Each frame it applies only
 * the share of progress since the previous frame, as supplied by the relative-update base.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedCameraRotateByAction extends RelativeUpdateAction
{
	private float amount;
	float ang = 0;
	
	protected void updateRelative(float percentDelta)
	{
		// Example: amount 90 and percentDelta 0.1 rotate the camera 9 degrees this frame. If the
		// deltas add up to 1 over the run, the total turn is 90.
		float deltaAngle = amount * percentDelta;
		// The cast requires the stage camera to be orthographic.
		OrthographicCamera cam = (OrthographicCamera) getActor().getStage().getCamera();
		
		cam.rotate(deltaAngle);
		// Recomputes the camera matrices so the rotation shows on the next draw.
		cam.update();
	}
	
	protected void begin()
	{
		
		super.begin();
	}
	
	public float getAmount()
	{
		return amount;
	}
	
	public void setAmount(float amount)
	{
		this.amount = amount;
	}
	
	@Override
	public String getGroupName()
	{
		return "Camera";
	}
	
	@Override
	public void createUI(Table actionsTable, Skin skin, EditorActor actor, EditorContext ctx)
	{
		super.createUI(actionsTable, skin, actor, ctx);
		
		new SliderField(actionsTable, skin, "amount ", -100f, 100f, 0.1f)
		{
			@Override
			public final float getValue()
			{
				return ClippedCameraRotateByAction.this.amount;
			}
			
			@Override
			public final void onSetValue(float value)
			{
				super.onSetValue(value);
				ClippedCameraRotateByAction.this.amount = value;
			}
		};
		
	}
}
