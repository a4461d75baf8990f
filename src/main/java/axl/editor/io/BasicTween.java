/*
 * Holds the editable settings of one tween and turns the object into JSON through Gson. The
 * settings are duration, target value and color, easing equation name, repeat mode and count, and
 * delay. set pulls all of these values from a DefinitionTween. serialize writes the object as one
 * JSON string taken from toString, not as separate fields.
 */
package axl.editor.io;

import aurelienribon.tweenengine.Tween;

import axl.actors.EditorActor;
import app.editor.TweenEditPanel;
import app.editor.TweenRepeat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BasicTween extends _SharedDefinition implements JsonSerializer<BasicTween>
{
	public float duration = 1f;
	public float target = 1f;
	public Color targetColor = new Color(1f,1f,1f,1f);
	/**
	 * Stored as the string form of Circ.INOUT, not as the equation object.
	 */
	public String mEquation = aurelienribon.tweenengine.equations.Circ.INOUT.toString();
	public TweenRepeat mRepeatMode = TweenRepeat.off;
	public int mRepeat = 0;
	public float mDelay = 0;
	
	public float amp;


	public @Override void onCreateUI(Table table, Skin skin, boolean is_root)
	{
		super.onCreateUI(table, skin, is_root);
	}
	
	
	public void createUIEditor(EditorActor mSelf, TweenEditPanel mEditor, Skin skin)
	{
		
	}

 
 
	public @Override JsonElement serialize(BasicTween src, Type typeOfSrc, JsonSerializationContext context)
	{
		// Whatever toString returns becomes the whole JSON value; none of the fields above are
		// written one by one by this serializer.
		return new JsonPrimitive(src.toString());
	}

	public void set(DefinitionTween t)
	{
		this.duration    = t.duration    ;
		this.amp         = t.amp         ;
		this.mEquation   = t.mEquation   ;
		this.mRepeat     = t.mRepeat     ;
		this.mRepeatMode = t.mRepeatMode ;
		this.mDelay      = t.mDelay      ;
		this.target      = t.target      ;
		// Color.set copies the four components into this object's own Color, so the source tween's
		// Color instance is not shared.
		this.targetColor.set(t.targetColor);
	}

	/**
	 * Marked transient, so Gson leaves it out when saving.
	 */
	public transient Tween mHolder;
}
