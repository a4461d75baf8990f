/*
 * A boss actor whose first die call scatters five burst effects around it. If counter has reached
 * hit and the boss is still on a stage, it also plays the kill sound and the umiera animation and
 * pays out gold. It then bumps the saved counter for its boss number, and boss9 adds 100 score.
 * Whether or not the kill counted, the boss removes itself 1.5 seconds later. The died flag stops
 * later calls from repeating any of this.
 */
package gamelogic.cowcatch;

import axl.actors.ActorType;
import axl.actors.ExplosionActor;
import axl.actors.actions.ClippedDelayAction;
import axl.actors.actions.ClippedRemoveActorOwner;
import axl.actors.actions.SequenceAction2;
import axl.effects.AudioManager;
import axl.components.ComponentSpine;
import game.core.ProjectManager;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

import com.badlogic.gdx.math.MathUtils;

public class COWCATCHEnemyBoss extends ExplosionActor{

	public boolean scored=false;

	/**
	 * Kill threshold compared with counter in die; with both at their default 0 the first die call
	 * already counts as a kill.
	 */
	public int hit = 0;
	public int counter = 0;

	public boolean died=false;
	
	public float bossTimer=0;
	/**
	 * Coins added to the stage's localCoin on a counted kill; with the default 0 a boss pays
	 * nothing.
	 */
	public int gold=0;

	public COWCATCHEnemyBoss(float x, float y, ExplosionSaveable explosionSaveable, DestructibleStage stage) {
		super(x, y, explosionSaveable, stage);
		type=ActorType.VIRTUAL;
	}
	

	@Override
	public void onLoadCompleteSceneFile(DestructibleStage stage) {
		
		super.onLoadCompleteSceneFile(stage);
		
	}
	
	public void die(DestructibleStage stage){
		
		if(died == false){
		
			for(int i = 0; i < 5; i++){
			// Offsets of -20 to 20 inclusive on each axis spread the five bursts around the boss
			// position.
			int j = MathUtils.random(-20, 20);
			int l = MathUtils.random(-20, 20);
			stage.obtainEffect("bondi-wybuch_cukierki.par", j + getX(), l +getY());// efekt cukierków	
			}
			
			// With counter below hit only the bursts and the delayed removal happen: no sound,
			// coins or counters.
			if(counter >= hit && getStage() != null){
				
				AudioManager.playNamedSound("c484a814-1893-438a-a11c-e80a18a2e07a", 1, 1, 0); // dźwięk zabicia
				
// animacja * ____

				ComponentSpine spinez=(ComponentSpine) mExplosionSaveable.findComponent(ComponentSpine.class);
				spinez.anim.animationState.getData().setDefaultMix(1F); // odstęp między animacja w spine
				spinez.anim.animationState.setAnimation(0, "umiera", true);
				
// koniec animacja ____ *


				COWCATCHStageSimulation stageNowy = ((COWCATCHStageSimulation)getStage());
				// The cast on the line above needs a COWCATCHStageSimulation stage, otherwise it
				// throws ClassCastException.
				stageNowy.localCoin+=gold;
				
				// Lowercase substring checks, each independent; the number after boss picks which
				// cowcatch_dead_bossN counter is incremented and written.
				if(mExplosionSaveable.name.toLowerCase().indexOf("boss1")>=0) {

					COWCATCH.zabiciSzefowie1++;
					ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_dead_boss1", COWCATCH.zabiciSzefowie1,false);
				}
				if(mExplosionSaveable.name.toLowerCase().indexOf("boss2")>=0) {
					COWCATCH.zabiciSzefowie2++;
					ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_dead_boss2", COWCATCH.zabiciSzefowie2,false);
				}
				if(mExplosionSaveable.name.toLowerCase().indexOf("boss3")>=0) {
					COWCATCH.zabiciSzefowie3++;
					ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_dead_boss3", COWCATCH.zabiciSzefowie3,false);
				}
				if(mExplosionSaveable.name.toLowerCase().indexOf("boss4")>=0) {
					COWCATCH.zabiciSzefowie4++;
					ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_dead_boss4", COWCATCH.zabiciSzefowie4,false);
				}
				if(mExplosionSaveable.name.toLowerCase().indexOf("boss5")>=0) {
					COWCATCH.zabiciSzefowie5++;
					ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_dead_boss5", COWCATCH.zabiciSzefowie5,false);
				}
				if(mExplosionSaveable.name.toLowerCase().indexOf("boss6")>=0) {
					COWCATCH.zabiciSzefowie6++;
					ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_dead_boss6", COWCATCH.zabiciSzefowie6,false);
				}
				if(mExplosionSaveable.name.toLowerCase().indexOf("boss7")>=0) {
					COWCATCH.zabiciSzefowie7++;
					ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_dead_boss7", COWCATCH.zabiciSzefowie7,false);
				}
				if(mExplosionSaveable.name.toLowerCase().indexOf("boss8")>=0) {
					COWCATCH.zabiciSzefowie8++;
					ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_dead_boss8", COWCATCH.zabiciSzefowie8,false);
				}
				
				// boss9 is the only boss that also adds score, 100 points.
				if(mExplosionSaveable.name.toLowerCase().indexOf("boss9")>=0) {
					stageNowy.localScore+=100;
					COWCATCH.zabiciSzefowie9++;
					ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_dead_boss9", COWCATCH.zabiciSzefowie9,false);
				}
				// A single save persists whichever boss counter was updated above.
				ProjectManager.project.getLogic().getConfig().save();
			}
			// Queued on every first die call, counted or not: wait 1.5 seconds, then remove the
			// actor from its owner.
			SequenceAction2 sequence=new SequenceAction2();
			sequence.addChild(new ClippedDelayAction(1.5f));
			sequence.addChild(new ClippedRemoveActorOwner());
			addAction(sequence);
		}
		
		died=true;
	}

	@Override
	public void onDestroyBody(DestructibleStage stage,boolean inSimulation)
	{	
	super.onDestroyBody(stage, inSimulation);
	}

}
