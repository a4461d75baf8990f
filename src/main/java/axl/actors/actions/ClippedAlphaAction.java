/*
 * Fades an actor's alpha from its value at begin to a set target. The blend is linear in the
 * percent that the timed base passes to update.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedAlphaAction extends TimedAction
{
	private transient Color color;
	/**
	 * Target alpha, set through setAlpha or the editor slider, which spans 0 to 1.
	 */
	private float end;
	
	private transient float start;
	
	@Override
	protected void begin()
	{
		// A colour given through setColor is kept. Otherwise the actor's own colour object is
		// used, so update writes straight into the actor.
		if (color == null)
		{
			color = actor.getColor();
		}
		// Start is read at every begin, so a rerun fades from whatever the alpha is at that
		// moment.
		this.start = color.a;
	}
	
	@Override
	public String getGroupName()
	{
		return "Actor";
	}
	
	@Override
	protected void update(float percent)
	{
		// Example: start 1, end 0.2 and percent 0.5 give 1 + (0.2 - 1) × 0.5 = 0.6.
		color.a = start + (end - start) * percent;
	}
	
	@Override
	public void reset()
	{
		super.reset();
		// Clearing the colour makes the next begin fetch it again from the actor.
		this.color = null;
	}
	
	public Color getColor()
	{
		return color;
	}
	
	public void setColor(Color color)
	{
		this.color = color;
	}
	
	public float getAlpha()
	{
		return end;
	}
	
	public void setAlpha(float alpha)
	{
		this.end = alpha;
	}
	
	public void createUI(Table actionsTable, Skin skin, EditorActor actor, EditorContext ctx)
	{
		super.createUI(actionsTable, skin, actor, ctx);
		
		new SliderField(actionsTable, skin, "Target alpha", 0f, 1f, 0.01f)
		{
			@Override
			public final void onSetValue(float alpha)
			{
				super.onSetValue(alpha);
				ClippedAlphaAction.this.end = alpha;
			}
			
			@Override
			public final float getValue()
			{
				return ClippedAlphaAction.this.end;
			}
		};
	}
	
}
