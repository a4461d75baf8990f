/*
 * A catchable enemy on the simulation stage. Its die method shows a burst effect and a random
 * pop-up on the first call. If the enemy was flagged as scored and is still on a stage, die also
 * switches its spine to the zabity animation and adds a point to the stage. It then bumps the
 * saved kill counter for the enemy type named in its definition. The died flag makes all of this
 * happen at most once.
 */
package gamelogic.cowcatch;

import axl.actors.ActorType;
import axl.actors.ExplosionActor;
import axl.effects.AudioManager;
import axl.components.ComponentSpine;
import game.core.GameApplication;
import game.core.ProjectManager;
import axl.editor.io.ExplosionSaveable;
import app.spine.SpineAnimation;
import game.stages.DestructibleStage;

import com.badlogic.gdx.math.MathUtils;

public class COWCATCHEnemy0 extends ExplosionActor{

	public float dir;

	/**
	 * die awards the point and kill counts only when this is true.
	 */
	public boolean scored=false;

	/**
	 * Guard so repeated die calls never count a kill twice; it is set at the end of die even when
	 * nothing was scored.
	 */
	public boolean died=false;



	public COWCATCHEnemy0(float x, float y, ExplosionSaveable explosionSaveable, DestructibleStage stage) {
		super(x, y, explosionSaveable, stage);
		// Marked VIRTUAL as soon as it is constructed, before any scene load or die call.
		type=ActorType.VIRTUAL;
	}
	
	@Override
	public void onLoadCompleteSceneFile(DestructibleStage stage) {
		
		super.onLoadCompleteSceneFile(stage);
		
	}
	
	public void die(DestructibleStage stage){
		
		if(died == false){
			stage.obtainEffect("bondi-wybuch_cukierki.par", getX(), getY());// efekt cukierków	
			
			// Picks one of five pop-up variants, animacja_0 to animacja_4; MathUtils.random(int,
			// int) includes both ends.
			int i = MathUtils.random(0, 4);
			
			SpineAnimation spine = GameApplication.instance.worldManager.createAnimationOnStage("karol-plus_jeden", true, stage);
			// Track 0 without looping, so the pop-up plays once.
			spine.animationState.setAnimation(0, "animacja_"+i, false);
			spine.setPosition(getX(), getY());
				
			// The effect and pop-up above appear on every first death, but points and counters
			// need scored and a stage.
			if(scored && getStage() != null){
				
				AudioManager.playNamedSound("c484a814-1893-438a-a11c-e80a18a2e07a", 1, 1, 0); //dźwięk zabicia

								
// animacja * ____

				ComponentSpine spinez=(ComponentSpine) mExplosionSaveable.findComponent(ComponentSpine.class);
				// A default mix of 1 second blends the current animation into zabity.
				spinez.anim.animationState.getData().setDefaultMix(1F); // odstęp między animacja w spine
				spinez.anim.animationState.setAnimation(0, "zabity", true);
				
// koniec animacja ____ *


				COWCATCHStageSimulation stageNowy = ((COWCATCHStageSimulation)getStage());
				stageNowy.localScore ++;
				
				// Lowercase substring checks, each independent: every matching type bumps its
				// counter and writes it under cowcatch_dead_enemyN, and enemy2 also adds a coin to
				// the stage.
				if(mExplosionSaveable.name.toLowerCase().indexOf("enemy0")>=0) {
					COWCATCH.zabiciWrogowie0++;
					ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_dead_enemy0", COWCATCH.zabiciWrogowie0,false);
				}
				if(mExplosionSaveable.name.toLowerCase().indexOf("enemy1")>=0) {
					COWCATCH.zabiciWrogowie1++;
					ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_dead_enemy1", COWCATCH.zabiciWrogowie1,false);
				}
				if(mExplosionSaveable.name.toLowerCase().indexOf("enemy2")>=0) {
					COWCATCH.zabiciWrogowie2++;
					stageNowy.localCoin ++;
					ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_dead_enemy2", COWCATCH.zabiciWrogowie2,false);
				}
				if(mExplosionSaveable.name.toLowerCase().indexOf("enemy3")>=0) {
					COWCATCH.zabiciWrogowie3++;
					ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_dead_enemy3", COWCATCH.zabiciWrogowie3,false);
				}
				if(mExplosionSaveable.name.toLowerCase().indexOf("enemy4")>=0) {
					COWCATCH.zabiciWrogowie4++;
					ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_dead_enemy4", COWCATCH.zabiciWrogowie4,false);
				}
				if(mExplosionSaveable.name.toLowerCase().indexOf("enemy5")>=0) {
					COWCATCH.zabiciWrogowie5++;
					ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_dead_enemy5", COWCATCH.zabiciWrogowie5,false);
				}
				// One save after all the counter updates persists them together.
				ProjectManager.project.getLogic().getConfig().save();
				
			}
			
		}
		
		died=true;
	}

	@Override
	public void act(float delta) 
	{
		super.act(delta);
		
	}

	@Override
	public void onDestroyBody(DestructibleStage stage,boolean inSimulation)
	{	
	super.onDestroyBody(stage, inSimulation);
	}
	
	transient float velocitytmp=0;
	
}
