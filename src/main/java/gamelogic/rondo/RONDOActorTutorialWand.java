package gamelogic.rondo;

import axl.actors.ExplosionActor;
import axl.components.ComponentSpine;
import game.core.GameApplication;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

/**
 * The fairy's wand in a hint (actor named WAND). Outside the editor it stays hidden until the
 * fairy starts waving ("start_machniecie"); executeTutorial then shows it and plays its Spine
 * animation once from the start.
 */
public class RONDOActorTutorialWand extends ExplosionActor {

	public RONDOActorTutorialWand(float x, float y,
			ExplosionSaveable explosionMaster,
			DestructibleStage destructibleStageScene) {
		super(x, y, explosionMaster, destructibleStageScene);
	}

	@Override
	public void onLoadCompleteSceneFile(DestructibleStage stage) {
		super.onLoadCompleteSceneFile(stage);
		if (!GameApplication.instance.player) setVisible(false);
	}

	public void executeTutorial() {
		setVisible(true);
		ComponentSpine spine = (ComponentSpine) mExplosionSaveable.findComponent(ComponentSpine.class);
		if (spine != null && spine.anim != null && spine.animationName != null) {
			spine.anim.animationState.setAnimation(0, spine.animationName, false);
		}
	}
}
