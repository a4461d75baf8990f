/*
 * Calls doSpin on the lotto form when the actor's stage is one, and returns true whether or not it
 * is.
 */
package gamelogic.trivia;

import axl.actors.actions.ActorAction;

public class TRIVIAActionSpin extends ActorAction
{

	@Override
	public boolean act(float delta)
	{
		if (getActor().getStage() instanceof TRIVIAStageSimulationLottoForm)
		{
			TRIVIAStageSimulationLottoForm scenario = (TRIVIAStageSimulationLottoForm) getActor().getStage();
			scenario.doSpin(); 
		}
		return true;
	}

}
