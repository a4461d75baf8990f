package gamelogic.rondo;

import axl.actors.actions.ActorAction;

/**
 * Counts one Ron into the level's tank. RONDOStageSimulation resets the count on load and
 * switches the level's tank joint on once it is above zero.
 */
public class RONDOActionFillTankWithRons extends ActorAction {
	@Override
	public boolean act(float delta) {
		RONDO.liczbaRonow++;
		return true;
	}
}
