/*
 * Eases the Santa actor's body gravity scale from its value at begin to the target endX, and gives
 * every body in SANTAStageSimulationGameplay0.santaParts the same interpolated value. The editor
 * sets the target with a slider from 0 to 3 in steps of 0.1.
 */
package gamelogic.santa;

import axl.actors.EditorActor;
import axl.actors.actions.TimedAction;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SANTAActionGravityChangeAction extends TimedAction
{
	/**
	 * Gravity scale read in begin. If begin finds no Santa body, startX keeps its earlier value,
	 * which is 0 on a new instance.
	 */
	private float startX;
	private float endX;
	
	
	/**
	 * Transient, so field serialization skips it; begin resolves it from the published Santa
	 * actor.
	 */
	transient SANTAActor pSantaActor;
	
	public SANTAActionGravityChangeAction()
	{

	}

	public SANTAActionGravityChangeAction(float duration, Interpolation interpolation)
	{
		super(duration, interpolation);
	}

	@Override
	public void setActor(EditorActor actor)
	{
		super.setActor(actor);
		
		
	}

	@Override
	protected void begin()
	{
		{
			pSantaActor = SANTAStageSimulationGameplay0.mActorSanta;
			if(pSantaActor==null|| pSantaActor.getBody()==null){
			}else{
			startX = pSantaActor.getBody().getGravityScale();
			}
		}
	}
	
	@Override
	protected void update(float percent)
	{
		
		{
		if(pSantaActor==null|| pSantaActor.getBody()==null){
		}else{
			// Linear in percent between startX and endX; for example startX 1, endX 3 and percent
			// 0.25 give 1.5.
			pSantaActor.getBody().setGravityScale(startX + (endX - startX) * percent);
			
			// the other Santa bodies follow the same gravity scale
			for(EditorActor pSantaPart:SANTAStageSimulationGameplay0.santaParts){
				pSantaPart.getBody().setGravityScale(startX + (endX - startX) * percent);
			}
		}
		}
		
	}
	
	/**
	 * Same effect as setX: both set the target scale.
	 */
	public void setScale(float x)
	{
		this.endX = x;
	}
	public void setX(float x)
	{
		this.endX = x;
	}
	public float getX()
	{
		return endX;
	}
	@Override
	public void createUI(Table parentObjectDetails, Skin skin,EditorActor editorActor, EditorContext editorContext)
	{
		super.createUI(parentObjectDetails, skin,  editorActor,  editorContext);
		 new SliderField(parentObjectDetails, skin, "Gravity scale",0, 3, 0.1f) {
				@Override
						public void onSetValue(float newValue)
				{
					super.onSetValue(newValue);
					SANTAActionGravityChangeAction.this.setX(newValue);
				}
				@Override
						public float getValue()
				{
					return SANTAActionGravityChangeAction.this.getX();
				}
			};
	}
}
