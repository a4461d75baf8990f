/*
 * Turns a chosen player spell into timed projectile spawns on the gameplay stage. The constructor
 * fixes the spell kind. Each runSpell call builds a fresh sequence of seven steps, each a 0.2 s
 * delay followed by a spawn, and hands it to the stage, so the bodies appear over about 1.4 s
 * after the call returns. Spawn positions are read from the dragon and the minion when each step
 * runs, not when the spell is cast.
 */
package gamelogic.catchthedragon;

import axl.actors.AnchoredActor;
import axl.actors.actions.ClippedDelayAction;
import axl.actors.actions.RunnableAction;
import axl.actors.actions.SequenceAction2;
import game.stages.DestructibleStage;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

public class Dragon_SpellPlayer implements DragonInterfaceSpell {
	DragonParametry.player_spells type;

	public Dragon_SpellPlayer(DragonParametry.player_spells type) {
		this.type = type;
	}

	@Override
	public float runSpell(DestructibleStage stage) {
		// The cast requires the stage to be a DragonStageGameplay; any other stage throws
		// ClassCastException.
		DragonStageGameplay stg = (DragonStageGameplay) stage;
		switch (type) {
		case currentWeaponRain:
			SequenceAction2 seq1 = new SequenceAction2();
			for (int i=7;i>0;i--) {
				ClippedDelayAction d1 = new ClippedDelayAction(0.2f);
				// Copied into a final local so the inner Runnable captures this iteration's value.
				// As offset counts from 7 down to 1, xAd runs -875, -750, ... -125, so bullets
				// drop from 700 above the dragon, starting farthest left and ending 125 left of
				// it.
				final int offset = i;
				RunnableAction otherR = new RunnableAction(new Runnable() {
					@Override
					public void run() {
						float xAd = -(float)(250*offset)/2;

						Body b1 = stg.spawner_playerBulletSprite.spawn((AnchoredActor)stg.spawner_playerBulletSprite.getOwner(),stg,xAd+stg.dragon.getX(),stg.dragon.getY()+700);
						b1.setGravityScale(2);
						for (Fixture fi : b1.getFixtureList()) {
							fi.setDensity(1f);
							fi.setFriction(14f);
						}
						// Mass is recomputed after the density change so that getMass below sees
						// it. The force of mass times 350 then gives every body the same sideways
						// acceleration, whatever its size.
						b1.resetMassData();
						b1.applyForceToCenter(b1.getMass() * 350f, 0, true);
					}
				});
				seq1.addChild(d1);
				seq1.addChild(otherR);
			}
			stg.addAction(seq1);
			break;
		case pushaway:
			SequenceAction2 seq2 = new SequenceAction2();
			for (int i=7;i>0;i--) {
				ClippedDelayAction d1 = new ClippedDelayAction(0.2f);
				RunnableAction otherR = new RunnableAction(new Runnable() {
					@Override
					public void run() {
						
						// Integer offset from -30 to 30 around the dragon's height. Spawns start
						// at the minion's x with gravity off, so the push of mass times 2350
						// drives them straight along x.
						float xAd = MathUtils.random(-30,30);

						Body b1 = stg.spawner_playerSpellsSpine.spawn((AnchoredActor)stg.spawner_playerSpellsSpine.getOwner(),stg,stg.minion.getX(),xAd+stg.dragon.getY());
						b1.setGravityScale(0);
						for (Fixture fi : b1.getFixtureList()) {
							fi.setDensity(1f);
							fi.setFriction(14f);
						}
						b1.resetMassData();
						b1.applyForceToCenter(b1.getMass() * 2350f, 0, true);
					}
				});
				seq2.addChild(d1);
				seq2.addChild(otherR);
			}
			stg.addAction(seq2);
			break;
		case blizzard:
			SequenceAction2 seq3 = new SequenceAction2();
			for (int i=7;i>0;i--) {
				ClippedDelayAction d1 = new ClippedDelayAction(0.2f);
				final int offset = i;
				RunnableAction otherR = new RunnableAction(new Runnable() {
					@Override
					public void run() {
						float xAd = -(float)(250*offset)/2;

						Body b1 = stg.spawner_playerSpellsSpine.spawn((AnchoredActor)stg.spawner_playerSpellsSpine.getOwner(),stg,xAd+stg.dragon.getX(),stg.dragon.getY()+700);
						b1.setGravityScale(2);
						for (Fixture fi : b1.getFixtureList()) {
							fi.setDensity(1f);
							fi.setFriction(14f);
						}
						b1.resetMassData();
						b1.applyForceToCenter(b1.getMass() * 350f, 0, true);
					}
				});
				seq3.addChild(d1);
				seq3.addChild(otherR);
			}
			stg.addAction(seq3);
			break;
		case freeze_dragon:
			break;
		case lightning:
			break;
		default:
			break;
		}
		
		
		// Returns 0 for every spell kind.
		return 0;
	}

}
