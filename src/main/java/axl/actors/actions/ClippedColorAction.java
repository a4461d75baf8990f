/*
 * Blends an actor's colour, channel by channel, from its value at begin to an end colour. The end
 * colour is created lazily, either by setEndColor or by the editor. The editor seeds it from the
 * actor's colour and then edits it in place through an HSB picker.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.HsbColorPicker;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedColorAction extends TimedAction
{
	private transient Color color;
	/**
	 * Owned object: setEndColor copies into it rather than keeping the caller's colour. Update
	 * reads it, so it must exist before the action runs.
	 */
	private Color end;
	
	private transient float startR, startG, startB, startA;
	
	@Override
	protected void begin()
	{
		if (color == null)
		{
			color = actor.getColor();
		}
		this.startR = color.r;
		this.startG = color.g;
		this.startB = color.b;
		this.startA = color.a;
	}
	
	@Override
	public String getGroupName()
	{
		return "Actor";
	}
	
	@Override
	protected void update(float percent)
	{
		float r = startR + (end.r - startR) * percent;
		float g = startG + (end.g - startG) * percent;
		float b = startB + (end.b - startB) * percent;
		float a = startA + (end.a - startA) * percent;
		// Example: start red 1, end red 0 and percent 0.25 give 0.75, and the other channels use
		// the same formula. set writes into the shared colour object in place.
		color.set(r, g, b, a);
	}
	
	@Override
	public void reset()
	{
		super.reset();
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
	
	public Color getEndColor()
	{
		return end;
	}
	
	public void setEndColor(Color color)
	{
		// Created on first use, so later calls reuse the same object.
		if (end == null)
		{
			end = new Color();
		}
		end.set(color);
	}
	
	public void createUI(Table actionsTable, Skin skin, EditorActor actor, EditorContext ctx)
	{
		super.createUI(actionsTable, skin, actor, ctx);
		
		actionsTable.add("TODO kontrolka");
		
		if(end==null)
		{
			// Seeding from the actor gives the picker a starting value and keeps update from
			// reading a null end colour.
			end = new Color(actor.getColor());
		}
		
		 new HsbColorPicker(32, 32 , actionsTable, skin, "Color")
		 {
		 public final void onSetValue(Color color)
		 {
		 super.onSetValue(color);
		 ClippedColorAction.this.end.set(color); 
		 }
		
		 public final Color getValue()
		 {
		 return ClippedColorAction.this.end;
		 }
		 };
		
	}
	
}
