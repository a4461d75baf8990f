/*
 * Casts a false vote on the static last-asked question, does nothing when none is set, and returns
 * true.
 */
package gamelogic.trivia;

import axl.actors.actions.ActorAction;

public class TRIVIAActionVoteLastQuestionFalse extends ActorAction
{

	@Override
	public boolean act(float delta)
	{
		if (TRIVIAStageSimulationQuestionForm.lastQuestionAsked != null)
			TRIVIAStageSimulationQuestionForm.lastQuestionAsked.vote(false);
		return true;
	}

}
