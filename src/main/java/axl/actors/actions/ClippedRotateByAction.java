package axl.actors.actions;

import com.badlogic.gdx.math.MathUtils;
import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.CheckBoxProperty;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/** Rotates an actor's rotation by an amount over time. */
public class ClippedRotateByAction extends RelativeUpdateAction {
	private float amount;
	
	boolean updatePhysics=false;

	@Override
	protected void updateRelative (float percentDelta) {
		
		
		// With updatePhysics set and a body present, the body is turned instead of the actor, so
		// only the body's angle changes here.
		if(updatePhysics && actor.getBody()!=null ){
			
			float ang = actor.getBody().getAngle();  // in rad

			// amount is in degrees but the body angle is in radians, so 90
			// degrees at percentDelta 0.5 adds about 0.785 rad.
			float delta = ((this.amount*MathUtils.degreesToRadians))*percentDelta;
			float newAngle = ang + delta;
			
			// The position is passed back unchanged so only the angle moves.
			actor.getBody().setTransform(actor.getBody().getPosition(),newAngle);
		}else{ 
			actor.rotateBy(amount * percentDelta); 
		}
	}

	/** @return the amount to rotate by */
	public float getAmount () {
		return amount;
	}

	/** Sets the amount to rotate by
	 * @param rotationAmount in degrees */
	public void setAmount (float rotationAmount) {
		this.amount = rotationAmount;
	}
	
	
	@Override
	public String getGroupName() {
		return "Actor";
	}
	
	
	
	@Override
	public void createUI(Table t_,  Skin skin, EditorActor actor, EditorContext context) {
		super.createUI(t_, skin, actor, context); 
		 
		// The slider limits editor input to -100 to 100 degrees.
		new SliderField( t_,  skin, "amount ", -100, 100, 0.1f ) {

			@Override
			public float getValue() { 
				return amount;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				amount = value;
			}
		};
		
		
		new CheckBoxProperty(t_, skin,"Update physics") {
			
			@Override
			public void onSetValue(boolean status) {
				super.onSetValue(status);
				updatePhysics=status;
			}
			
			@Override
			public boolean getValue() { 
				return updatePhysics;
			}
		};
		
		
	}
	
	
	
}
