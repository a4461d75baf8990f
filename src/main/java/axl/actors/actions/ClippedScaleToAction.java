/*
 * A timed action that scales an actor from its scale at the start to a target x and y scale. begin
 * captures the current scale, and update moves each axis linearly by the percent it receives. For
 * example, a target of 2 from a start of 1 gives 1.5 at percent 0.5. The target is set through the
 * constructors or setters, and createUI binds two sliders to the x and y targets.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedScaleToAction extends TimedAction {
	/**
	 * Captured in begin, so the start is the actor's scale when the action begins, not when it was
	 * created.
	 */
	private float startX, startY;
	private float endX, endY;

	public ClippedScaleToAction() {
	}

	public ClippedScaleToAction(float duration_) {
		super(duration_);
	}
	
	public ClippedScaleToAction(float duration, Interpolation interpolation) {
		super(duration, interpolation);
	}

	public ClippedScaleToAction(float duration, Interpolation interpolation, float endX, float endY) {
		super(duration, interpolation);
		setScale(endX, endY);
	}

	@Override
	protected void begin () {
		startX = actor.getScaleX();
		startY = actor.getScaleY();
	}

	@Override
	protected void update (float percent) {
		actor.setScale(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
	}

	
	@Override
	public String getGroupName() {
		return "Actor";
	}
	
	
	/** Sets the scale to reach at the end of the action. */
	public void setScale (float x, float y) {
		endX = x;
		endY = y;
	}

	/** Sets the x and y scale to reach at the end of the action.
	 * @see #setScale(float, float) */
	public void setScale (float scale) {
		endX = scale;
		endY = scale;
	}

	/**
	 * getX and getY return the target scale, not the actor's current scale.
	 */
	public float getX () {
		return endX;
	}

	public void setX (float x) {
		this.endX = x;
	}

	public float getY () {
		return endY;
	}

	public void setY (float y) {
		this.endY = y;
	}
	
	@Override
	public void createUI(Table t_,  Skin skin, EditorActor actor, EditorContext context) {
		super.createUI(t_, skin, actor, context);
		 
		// The sliders range from 0 to 2 in steps of 0.01, so targets above 2 can only be set in
		// code.
		new SliderField(t_,skin,"Scale X",0,   2,  .01f) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				setX(value);
			}
			
			@Override
			public float getValue() {
				return getX();
			}
		}; 
		
		new SliderField(t_,skin,"Scale Y",0,   2,  .01f) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				setY(value);
			}
			
			@Override
			public float getValue() {
				return getY();
			}
		}; 
		
	}
}
