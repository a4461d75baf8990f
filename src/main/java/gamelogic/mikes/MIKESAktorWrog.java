package gamelogic.mikes;

import axl.actors.ExplosionActor;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

/**
 * A pooled enemy of MIKESStageSimulation (name containing "wrog" or "worg"). died is set when it
 * hits Santa and cleared when the stage relaunches it.
 */
public class MIKESAktorWrog extends ExplosionActor {

	public transient boolean died = false;

	public MIKESAktorWrog(float x, float y, ExplosionSaveable saveable, DestructibleStage stage) {
		super(x, y, saveable, stage);
	}
}
