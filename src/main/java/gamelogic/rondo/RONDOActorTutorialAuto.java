/*
 * An explosion actor that plays a tutorial by itself: executeTutorial queues a sequence that waits
 * 1.3 seconds, then records a coin and three stars in the HUD and loads the scenario at position 5
 * of the project's list.
 */
package gamelogic.rondo;

import axl.actors.actions.ClippedDelayAction;
import axl.actors.actions.ActorAction;
import axl.actors.actions.SequenceAction2;
import axl.actors.ExplosionActor;
import game.core.ProjectManager;
import game.core.ClippedApplication;
import axl.editor.io.ExplosionSaveable;
import game.stages.ScreenScenarioManager;
import game.stages.DestructibleStage;

public class RONDOActorTutorialAuto extends ExplosionActor{
	final float delay;

	public RONDOActorTutorialAuto(float x, float y,
			ExplosionSaveable explosionMaster,
			DestructibleStage destructibleStageScene, float mDelay) {
		super(x, y, explosionMaster, destructibleStageScene);
		delay = mDelay;
	}

	/**
	 * Left empty so the base handling does not run when the scene file finishes loading.
	 */
	@Override
	public void doNotifyComponentsOnLoadCompleteSceneFile(
			ExplosionSaveable explosionMaster, DestructibleStage debugStage) {
	}

	public void executeTutorial(){
		SequenceAction2 sequence = new SequenceAction2();
		sequence.addChild(new ClippedDelayAction(1.3f));
		sequence.addChild(new ActorAction(){
			@Override
			public boolean act(float delta) {
				RONDOStageHud0.collectCoin();
				RONDOStageHud0.starsCollected = 3;
				ScreenScenarioManager.loadScenario(ProjectManager.project.mScenarios.list.get(5),ClippedApplication.instance.player);
				return true;
			}});
		
		addAction(sequence);
	}
}
