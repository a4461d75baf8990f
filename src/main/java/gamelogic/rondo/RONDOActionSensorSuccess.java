package gamelogic.rondo;

import axl.actors.EditorActor;
import axl.actors.actions.ActorAction;

/**
 * Ends the run as a success by switching off the body of the exit sensor (the SENSOR_EXIT actor on
 * this actor's stage, or this actor when there is none). RONDOStageSimulation reads the inactive
 * exit body as the end of the run and records the time.
 */
public class RONDOActionSensorSuccess extends ActorAction {
	@Override
	public boolean act(float delta) {
		EditorActor exit = getActor().getStage().getRoot().findActorByTag(RONDO.TAGS.SENSOR_EXIT.toString());
		if (exit == null) exit = getActor();
		if (exit.getBody() != null) exit.getBody().setActive(false);
		return true;
	}
}
