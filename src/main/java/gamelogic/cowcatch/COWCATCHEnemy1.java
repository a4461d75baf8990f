/*
 * An enemy on the play stage. When it is flagged as scored and dies, it shows a burst effect and a
 * score pop-up and leaves the screen through upadek or pobranie. It also adds score, coins and an
 * entry in COWCATCH.enemiesList according to its type. Its kill counts are only kept in memory
 * here, not written to the config. A positive doublePoint doubles the score and selects the _v2
 * pop-up, and upgradedoublecoins == 1 doubles every coin reward.
 */
package gamelogic.cowcatch;

import axl.actors.ActorType;
import axl.actors.ExplosionActor;
import axl.actors.actions.ClippedMoveByAction;
import axl.actors.actions.ClippedRemoveActorOwner;
import axl.actors.actions.SequenceAction2;
import axl.effects.AudioManager;
import axl.components.ComponentSpine;
import game.core.GameApplication;
import game.core.ProjectManager;
import axl.editor.io.ExplosionSaveable;
import axl.enums.Interpolations;
import app.spine.SpineAnimation;
import game.stages.DestructibleStage;

import com.badlogic.gdx.math.MathUtils;

public class COWCATCHEnemy1 extends ExplosionActor {
	public float dir;

	public boolean scored = false;
	public boolean died = false;
	/**
	 * Read in die for enemy4: above 0 it pays 1 coin, otherwise 5 (2 or 10 with double coins).
	 */
	public int counter = -1;
	public boolean enemyHit = false;

	public COWCATCHEnemy1(float x, float y, ExplosionSaveable explosionSaveable, DestructibleStage stage) {
		super(x, y, explosionSaveable, stage);
		type = ActorType.VIRTUAL;
	}

	@Override
	public void onLoadCompleteSceneFile(DestructibleStage stage) {
		super.onLoadCompleteSceneFile(stage);
	}

	/**
	 * Fall-out path for plain enemies: sets scored, plays the kill sound with a random factor
	 * between 0.95 and 1.1, switches the spine to zabity and drops the actor.
	 */
	public void upadek() {
		scored = true;
		// animacja * ____
		AudioManager.playNamedSound("c484a814-1893-438a-a11c-e80a18a2e07a", 1, MathUtils.random(0.95f, 1.1f), 0); //dźwięk zabicia
		ComponentSpine spinez = (ComponentSpine) mExplosionSaveable.findComponent(ComponentSpine.class);
		spinez.anim.animationState.getData().setDefaultMix(1F); // odstęp między animacja w spine
		spinez.anim.animationState.setAnimation(0, "zabity", true);

		// Moves by twice the base world width downward over 2 seconds, accelerating with pow2In;
		// the sequence then removes the actor from its owner.
		ClippedMoveByAction actionMove = new ClippedMoveByAction(0, ProjectManager.project.getBaseMaxWorldWidth() * -2, 2f);
		actionMove.in = Interpolations.pow2In;

		SequenceAction2 sequence = new SequenceAction2();
		sequence.addChild(actionMove);
		sequence.addChild(new ClippedRemoveActorOwner());
		addAction(sequence);
	}

	/**
	 * Collection path: the same fall and removal as upadek, but with the zebranie animation and no
	 * sound.
	 */
	public void pobranie() {
		scored = true;
		// animacja * ____
		ComponentSpine spinez = (ComponentSpine) mExplosionSaveable.findComponent(ComponentSpine.class);
		spinez.anim.animationState.getData().setDefaultMix(1F); // odstęp między animacja w spine
		spinez.anim.animationState.setAnimation(0, "zebranie", true);

		ClippedMoveByAction actionMove = new ClippedMoveByAction(0, ProjectManager.project.getBaseMaxWorldWidth() * -2, 2f);
		actionMove.in = Interpolations.pow2In;

		SequenceAction2 sequence = new SequenceAction2();
		sequence.addChild(actionMove);
		sequence.addChild(new ClippedRemoveActorOwner());
		addAction(sequence);
	}

	public void die(DestructibleStage stage) {
		if (died == false) {
			// Here the effect and pop-up sit inside this check, so an enemy that was not scored
			// dies with no visible result.
			if (scored && getStage() != null) {

				stage.obtainEffect("bondi-wybuch_cukierki.par", getX(), getY());// efekt cukierków	

				int i = MathUtils.random(0, 4);
				String kolor = "";
				// With doublePoint active the pop-up uses the _v2 variant, for example
				// animacja_3_v2.
				if (COWCATCH.doublePoint > 0)
					kolor = "_v2";

				SpineAnimation spine = GameApplication.instance.worldManager.createAnimationOnStage("karol-plus_jeden", true, stage);
				spine.animationState.setAnimation(0, "animacja_" + i + kolor, false);
				spine.setPosition(getX(), getY());

				// A name containing enemy but not mode falls out with upadek; anything else, such
				// as a coinmode actor, is collected with pobranie.
				if (mExplosionSaveable.name.toLowerCase().indexOf("enemy") >= 0 && mExplosionSaveable.name.toLowerCase().indexOf("mode") == -1) {
					upadek();
				}
				else {
					pobranie();
				}

				// The stage must be a COWCATCHStagePlay; any other stage throws ClassCastException
				// here.
				COWCATCHStagePlay stageNowy = ((COWCATCHStagePlay) getStage());
				stageNowy.localScore++;
				// With doublePoint above 0 the kill is worth 2 points instead of 1.
				if (COWCATCH.doublePoint > 0)
					stageNowy.localScore++;

				// Independent substring matches: each matching type increments its counter and
				// appends its index to enemiesList.
				if (mExplosionSaveable.name.toLowerCase().indexOf("enemy0") >= 0) {
					COWCATCH.zabiciWrogowie0++;
					COWCATCH.enemiesList.add(0);
				}
				if (mExplosionSaveable.name.toLowerCase().indexOf("enemy1") >= 0) {
					COWCATCH.zabiciWrogowie1++;
					COWCATCH.enemiesList.add(1);
				}
				if (mExplosionSaveable.name.toLowerCase().indexOf("enemy2") >= 0) {
					COWCATCH.zabiciWrogowie2++;
					COWCATCH.enemiesList.add(2);
					if (COWCATCHStagePlay.upgradedoublecoins == 1)
						stageNowy.localCoin += 2;
					else
						stageNowy.localCoin++;
				}
				if (mExplosionSaveable.name.toLowerCase().indexOf("enemy3") >= 0) {
					COWCATCH.zabiciWrogowie3++;
					COWCATCH.enemiesList.add(3);
				}
				if (mExplosionSaveable.name.toLowerCase().indexOf("enemy4") >= 0) {
					COWCATCH.zabiciWrogowie4++;
					COWCATCH.enemiesList.add(4);
					// Example: counter 0 without the upgrade gives 5 coins, while counter 3 with
					// upgradedoublecoins 1 gives 2.
					if (counter > 0) {
						if (COWCATCHStagePlay.upgradedoublecoins == 1)
							stageNowy.localCoin += 2;
						else
							stageNowy.localCoin++;
					}
					else {
						if (COWCATCHStagePlay.upgradedoublecoins == 1)
							stageNowy.localCoin += 10;
						else
							stageNowy.localCoin += 5;
					}
				}
				if (mExplosionSaveable.name.toLowerCase().indexOf("enemy5") >= 0) {
					COWCATCH.zabiciWrogowie5++;
					COWCATCH.enemiesList.add(5);
				}

				// coinmode actors pay coins without touching any kill counter.
				if (mExplosionSaveable.name.toLowerCase().indexOf("coinmode") >= 0) {
					if (COWCATCHStagePlay.upgradedoublecoins == 1)
						stageNowy.localCoin += 2;
					else
						stageNowy.localCoin++;
				}
			}

		}

		// Set even when nothing was scored, so a later die call can no longer award anything.
		died = true;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void onDestroyBody(DestructibleStage stage, boolean inSimulation) {
		super.onDestroyBody(stage, inSimulation);
	}

}
