/*
 * Eases the Santa actor's max jump ratio and max falldown ratio together, each from the value read
 * in begin to its own target. getX and setX hold the jump target, and getY and setY hold the
 * falldown target. The editor sets both with sliders from 0 to 2 in steps of 0.2.
 */
package gamelogic.santa;

import axl.actors.EditorActor;
import axl.actors.actions.TimedAction;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SANTAActionJumpRatiosChange extends TimedAction
{
	transient SANTAActor pSantaActor;
	
	
	/**
	 * begin overwrites the start values. Both targets default to 1, so a target left unedited
	 * moves its ratio to 1.
	 */
	private float jumpStartValue=1;
	private float jumpEndValue=1;
	
	private float falldownStartValue=1;
	private float falldownEndValue=1;
	
	public SANTAActionJumpRatiosChange()
	{

	}

	public SANTAActionJumpRatiosChange(float duration, Interpolation interpolation)
	{
		super(duration, interpolation);
	}

	// always targets the current Santa actor, whatever actor is passed in
	@Override
	public void setActor(EditorActor actor)
	{
		pSantaActor= SANTAStageSimulationGameplay0.mActorSanta;
		// The base action receives the Santa actor, which is null when none has been published
		// yet.
		super.setActor(pSantaActor);
	}

	@Override
	protected void begin()
	{
		
		{
			// Does nothing when no Santa actor existed at setActor or exists now.
			if(pSantaActor==null)
				pSantaActor= SANTAStageSimulationGameplay0.mActorSanta;
			if(pSantaActor==null)
				return;
			jumpStartValue=pSantaActor.getMaxJumpRatio();
			falldownStartValue=pSantaActor.getMaxFalldownRatio();
		}
	}
	@Override
	protected void update(float percent)
	{
		
		{
		if(pSantaActor==null)
			return;
		// Both ratios move linearly in percent; a jump start of 1, a target of 2 and percent 0.5
		// give 1.5. Without a Santa actor, update returns before this, so no ratio changes.
		pSantaActor.setMaxJumpRatio(jumpStartValue+(jumpEndValue-jumpStartValue)*percent);
		pSantaActor.setMaxFalldownRatio(falldownStartValue+(falldownEndValue-falldownStartValue)*percent);
		}
		
	}
	
	public float getX()
	{
		return jumpEndValue;
	}
	public void setX(float x)
	{
		this.jumpEndValue = x;
	}
	public float getY()
	{
		return falldownEndValue;
	}
	public void setY(float y)
	{
		this.falldownEndValue = y;
	}
	@Override
	public void createUI(Table parentObjectDetails, Skin _skin,EditorActor parentActor, EditorContext _context)
	{
		super.createUI(parentObjectDetails, _skin,  parentActor,  _context);
		 new SliderField(parentObjectDetails, _skin, "Max Jump Ratio",0, 2, 0.2f) {
				@Override
						public void onSetValue(float newValue)
				{
					super.onSetValue(newValue);
					SANTAActionJumpRatiosChange.this.setX(newValue);
				}
				@Override
						public float getValue()
				{
					return SANTAActionJumpRatiosChange.this.getX();
				}
			};
		 new SliderField(parentObjectDetails, _skin, "Falldown Ratio",0, 2, 0.2f) {
				@Override
						public void onSetValue(float newValue)
				{
					super.onSetValue(newValue);
					SANTAActionJumpRatiosChange.this.setY(newValue);
				}
				@Override
						public float getValue()
				{
					return SANTAActionJumpRatiosChange.this.getY();
				}
			};
	}
}
