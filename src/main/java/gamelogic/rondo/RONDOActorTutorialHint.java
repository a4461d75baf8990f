package gamelogic.rondo;

import axl.actors.actions.ActorAction;
import axl.actors.actions.ClippedDelayAction;
import axl.actors.actions.SequenceAction2;
import axl.actors.ExplosionActor;
import game.core.GameApplication;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

/**
 * One step of a level hint (actors named HINT, HINT1 .. HINT8). Outside the editor it stays hidden
 * until the hint is used: executeTutorial shows it after its delay, so the steps appear one after
 * another.
 */
public class RONDOActorTutorialHint extends ExplosionActor {
	final float delay;

	public RONDOActorTutorialHint(float x, float y,
			ExplosionSaveable explosionMaster,
			DestructibleStage destructibleStageScene, float mDelay) {
		super(x, y, explosionMaster, destructibleStageScene);
		delay = mDelay;
	}

	@Override
	public void onLoadCompleteSceneFile(DestructibleStage stage) {
		super.onLoadCompleteSceneFile(stage);
		if (!GameApplication.instance.player) setVisible(false);
	}

	public void executeTutorial() {
		clearActions();
		SequenceAction2 sequence = new SequenceAction2();
		sequence.addChild(new ClippedDelayAction(delay));
		sequence.addChild(new ActorAction() {
			@Override
			public boolean act(float delta) {
				RONDOActorTutorialHint.this.setVisible(true);
				return true;
			}
		});
		addAction(sequence);
	}
}
