package gamelogic.mikes;

import axl.actors.ExplosionActor;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

/**
 * A pooled house of MIKESStageSimulation (name "dom" plus its number). died is set once the house
 * has scored, been hit or been passed; komin is set when it is placed on the ground.
 */
public class MIKESAktorDom extends ExplosionActor {

	public transient boolean died = false;
	public transient boolean komin = false;

	public MIKESAktorDom(float x, float y, ExplosionSaveable saveable, DestructibleStage stage) {
		super(x, y, saveable, stage);
	}
}
