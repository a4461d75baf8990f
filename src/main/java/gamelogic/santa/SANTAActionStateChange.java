/*
 * Sets the published Santa actor's move state to the SANTAMoveState picked in the editor selector,
 * and does nothing when no Santa actor exists.
 */
package gamelogic.santa;

import axl.actors.EditorActor;
import axl.actors.actions.ActorAction;
import axl.actors.mesh.EditorContext;
import app.editor.ObjectSelector;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SANTAActionStateChange extends ActorAction
{
	private SANTAMoveState targetState;

	@Override
	public boolean act(float delta)
	{
		// Returns true either way, so the action finishes in one call. If no state has been
		// chosen, targetState is null and that null is passed to setState.
		if (SANTAStageSimulationGameplay0.mActorSanta != null)
			SANTAStageSimulationGameplay0.mActorSanta.setState(targetState);
		return true;
	}
	
	
	
	@Override
	public void createUI(Table parentObjectDetails, Skin _skin, EditorActor parentActor, EditorContext _context)
	{
		super.createUI(parentObjectDetails, _skin, parentActor, _context);
		new ObjectSelector<SANTAMoveState>(parentObjectDetails, _skin,SANTAMoveState.class, SANTAMoveState.class.getSimpleName()) {
			
			@Override
			public void onSetValue(SANTAMoveState value)
			{
				super.onSetValue(value);
				SANTAActionStateChange.this.targetState = value;
			}
			@Override
			public SANTAMoveState getValue()
			{
				return SANTAActionStateChange.this.targetState;
			}

		};
	}
}
