package gamelogic.mikes;

import axl.actors.ExplosionActor;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

/**
 * A pooled scene actor of MIKESStageSimulation: a gift (name containing "prezent"), a coin
 * ("moneta") or a pick-up ("dodatek"). The stage relaunches it with move actions and retires it
 * with die.
 */
public class MIKESAktorPrezent extends ExplosionActor {

	public transient boolean died = false;

	public MIKESAktorPrezent(float x, float y, ExplosionSaveable saveable, DestructibleStage stage) {
		super(x, y, saveable, stage);
	}

	/**
	 * Retires the actor: its moves stop, it leaves the ground group it may ride on and is parked
	 * at x = -2000 on the stage root, where the spawners pick parked actors up again.
	 */
	public void die(MIKESStageSimulation stage) {
		died = true;
		clearActions();
		if (getParent() != stage.getRoot()) {
			remove();
			stage.addActor(this);
		}
		setPosition(-2000, -200);
	}
}
