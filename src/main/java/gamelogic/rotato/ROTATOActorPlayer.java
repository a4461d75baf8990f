/*
 * Runs the player actor in the ROTATO game. onLoadCompleteSceneFile loads the speed definition,
 * which every draw call then uses to cap the body's velocity. Begin-contact events from sensor
 * actors drive the score. A STAR tag adds one point. An EXIT tag, when a scenario and world are
 * current, saves the level's stars, running total and best time to the project config, sets
 * ROTATO.koniecPlanszy and submits the time to the level's leaderboard. Score, time and level all
 * come from static fields on ROTATO, shared with the rest of the game.
 */
package gamelogic.rotato;

import axl.actors.ExplosionActor;
import axl.actors.generators.sensors.BodySensor;
import game.core.ClippedApplication;
import game.core.ProjectManager;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

public class ROTATOActorPlayer extends ExplosionActor {

	/**
	 * Filled from the saved property "ReqDef" once the scene is loaded. draw reads it without a
	 * null check, so it must run after onLoadCompleteSceneFile.
	 */
	public transient ROTATOActorPlayerDef requiredDefinition;

	public ROTATOActorPlayer(float x, float y, ExplosionSaveable data, DestructibleStage mRootStage) {
		super(x, y, data, mRootStage);
	}

	@Override
	public void onLoadCompleteSceneFile(DestructibleStage stage) {
		super.onLoadCompleteSceneFile(stage);
		requiredDefinition = (ROTATOActorPlayerDef) mExplosionSaveable.initializeProperty("ReqDef",
				ROTATOActorPlayerDef.class);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	
	}

	@Override
	public void draw(float delta, ShapeRenderer mRenderer) {
		super.draw(delta, mRenderer);
		// Limit the body's velocity on each axis to the configured speed.
		float fx = MathUtils.clamp(getBody().getLinearVelocity().x, -requiredDefinition.speedActor,
				requiredDefinition.speedActor);
		float fy = MathUtils.clamp(getBody().getLinearVelocity().y, -requiredDefinition.speedActor,
				requiredDefinition.speedActor);
		// Each axis is capped on its own. With speedActor 10, a velocity of (14, -3) becomes (10,
		// -3), and a diagonal velocity can still reach about 14.1.
		getBody().setLinearVelocity(fx, fy);
		
	
	}

	

	@Override
	public void onBeginContactSensorable(BodySensor sensor, Contact contact, DestructibleStage stage,
			Fixture fixtureSource) {
		super.onBeginContactSensorable(sensor, contact, stage, fixtureSource);

		// Only sensors that are ExplosionActors count, and their tag is compared against the
		// ROTATO.TAGS names without regard to case.
		if (sensor instanceof ExplosionActor) {
			ExplosionActor otherActor = ((ExplosionActor) sensor);

			if (otherActor.mExplosionSaveable.actorTAG.equalsIgnoreCase(ROTATO.TAGS.STAR.name())) {
				// Adds one point on every begin-contact event with a star-tagged actor.
				ROTATO.currentScore++;
			}

			if (otherActor.mExplosionSaveable.actorTAG.equalsIgnoreCase(ROTATO.TAGS.EXIT.name())) {
				
				// Without a current scenario or world, reaching the exit does nothing: nothing is
				// saved, the level is not marked finished and no score is sent.
				if (ScreenScenarioManager.getCurrentScenario() == null || ScreenScenarioManager.getCurrentWorld() == null)
					return;
				
				String key_String = ROTATO.getKey(ScreenScenarioManager.getCurrentWorld(), ScreenScenarioManager.getCurrentLevel());
				// The stored star count for this level (default 0) is replaced only when this
				// run's score matches or beats it.
				if (ProjectManager.project.getLogic().getConfig().getNumber(key_String, 0) <= ROTATO.currentScore)
					ProjectManager.project.getLogic().getConfig().setNumber(key_String, ROTATO.currentScore, false);
				ProjectManager.project.getLogic().getConfig().setNumber(key_String+"_Max", ROTATO.currentScoreMax, false);
				// The running total is read from config, falling back to the in-memory value, adds
				// this run's stars and is written back.
				ROTATO.currentScoreSum = ProjectManager.project.getLogic().getConfig().getLong("ROTATO.currentScoreSum",ROTATO.currentScoreSum)+ ROTATO.currentScore;
				ProjectManager.project.getLogic().getConfig().setLong("ROTATO.currentScoreSum", ROTATO.currentScoreSum);
					
				ROTATO.bestTime = ProjectManager.project.getLogic().getConfig().getLong(key_String + "_bt", 0) / 1000f;
				// Each missed star costs 10 seconds. With czasGry 42.5, currentScoreMax 5 and
				// currentScore 3, currentTime is 42.5 + 20 = 62.5, stored as 62500.
				float currentTime = ROTATO.czasGry+(10*(ROTATO.currentScoreMax - ROTATO.currentScore));
				// A stored best time of 0 means there is no record yet, so the first finish is
				// always saved.
				if (currentTime < ROTATO.bestTime || ROTATO.bestTime == 0) {
					ProjectManager.project.getLogic().getConfig().setLong(key_String + "_bt",
							(long) (currentTime * 1000));
					ROTATO.bestTime = currentTime;
					
				}
					

				// A single save call persists every config change made above.
				ProjectManager.project.getLogic().getConfig().save();

				ROTATO.koniecPlanszy = true;
				String leaderBoardString = "";
				// Chooses the leaderboard from ROTATO.currentLevel rather than the scenario
				// manager's level. Any value outside 1 to 15 falls back to Lb_1.
				switch (ROTATO.currentLevel) {
				case 1:
					leaderBoardString = ROTATOClippedData.Lb_1;
					break;
				case 2:
					leaderBoardString = ROTATOClippedData.Lb_2;
					break;
				case 3:
					leaderBoardString = ROTATOClippedData.Lb_3;
					break;
				case 4:
					leaderBoardString = ROTATOClippedData.Lb_4;
					break;
				case 5:
					leaderBoardString = ROTATOClippedData.Lb_5;
					break;
				case 6:
					leaderBoardString = ROTATOClippedData.Lb_6;
					break;
				case 7:
					leaderBoardString = ROTATOClippedData.Lb_7;
					break;
				case 8:
					leaderBoardString = ROTATOClippedData.Lb_8;
					break;
				case 9:
					leaderBoardString = ROTATOClippedData.Lb_9;
					break;
				case 10:
					leaderBoardString = ROTATOClippedData.Lb_10;
					break;
				case 11:
					leaderBoardString = ROTATOClippedData.Lb_11;
					break;
				case 12:
					leaderBoardString = ROTATOClippedData.Lb_12;
					break;
				case 13:
					leaderBoardString = ROTATOClippedData.Lb_13;
					break;
				case 14:
					leaderBoardString = ROTATOClippedData.Lb_14;
					break;
				case 15:
					leaderBoardString = ROTATOClippedData.Lb_15;
					break;
				default:
					leaderBoardString = ROTATOClippedData.Lb_1;
					break;
				}
				long runTimeMillis = (long) (currentTime * 1000);

				// The time is submitted in milliseconds, and a zero or negative time is not sent.
				if (runTimeMillis > 0)
					ClippedApplication.instance.getExportAdapter().getGameServices().submitScore(leaderBoardString, runTimeMillis);

			}
		}
		

	}

}
