package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/** Rotates an actor's rotation to an end value over time. */
public class ClippedRotateToAction extends TimedAction {
	/**
	 * Target angle in degrees. start is transient, so serialization skips it; it is read again
	 * from the actor each time the action begins.
	 */
	float end;
	private transient float start;
	
	public ClippedRotateToAction(){
		
	}
	
	public ClippedRotateToAction(float duration_) {
		super(duration_);
	}

	@Override
	protected void begin () {
		start = actor.getRotation();
	}

	@Override
	protected void update (float percent) {
		// Linear blend from the captured start: start 30, end 90 at percent 0.5 gives 60. A move
		// from 350 to 10 turns back through 340 degrees, not forward 20.
		actor.setRotation(start + (end - start) * percent);
	}

	/** @return the angle in degrees that this action will rotate to */
	public float getRotation () {
		return end;
	}

	/** Sets the angle, in degrees, that this action will rotate to
	 * @param rotation The angle in degrees to rotate to */
	public void setRotation (float rotation) {
		this.end = rotation;
	}
	
	
	@Override
	public String getGroupName() {
		return "Actor";
	}
	
	
	@Override
	public void createUI(Table t_,  Skin skin, EditorActor actor, EditorContext context) {
		super.createUI(t_, skin, actor, context); 
		
		// The editor limits the target angle to 0 to 360.
		new SliderField( t_,  skin, "offset value", 0, 360, 0.01f ) {

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				setRotation(value);
			}

			@Override
			public float getValue() {
				return getRotation();
			}
		};
		
	}
}
