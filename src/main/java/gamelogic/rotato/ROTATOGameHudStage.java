/*
 * Drives a HUD and results screen that reads game state held in static fields of ROTATO and in the
 * project config, then writes it into text components of actors found by tag or name.
 * applyFromSaveFile runs once per load and does several things: it fills the score, penalty, time
 * and world-progress labels, submits the penalised time to a game-services leaderboard, grants
 * one-shot achievements guarded by config flags, wires the restart and back buttons to
 * ROTATO.pauseActive, and refreshes the hero-selection labels through changeBohater. The text
 * components it finds are cached in fields. act then rewrites four of those labels roughly every
 * 0.01 s, so nothing is refreshed until applyFromSaveFile has run and filled those fields. toTime
 * and toTime2 turn a float second count into mm:ss:fff text for the labels.
 */
package gamelogic.rotato;

import axl.actors.EditorActor;
import axl.actors.ExplosionActor;
import axl.actors.InputEvent;
import axl.actors.TouchDownListener;
import axl.components.Component_Text;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.stages.DefaultStage;
import game.stages.ScenarioStage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.StringBuilder;

public class ROTATOGameHudStage extends DefaultStage
{

	/**
	 * Passes both arguments to DefaultStage unchanged; every cached actor and text field below
	 * stays null until applyFromSaveFile looks them up.
	 */
	public ROTATOGameHudStage(final Savefile savefile, final DefinitionScenarioStageOptions definitionScenarioStageOptions)
	{
		super(savefile, definitionScenarioStageOptions);
	}


	/**
	 * Each label block is guarded by its own null check, so a stage that lacks some tagged actors
	 * still runs the rest: leaderboard submission, achievements, button wiring and hero labels.
	 */
	@Override
	public void applyFromSaveFile(final Savefile savefile)
	{
		super.applyFromSaveFile(savefile);

		// The actor and its text component are kept in fields because act rewrites this same
		// component on each refresh.
		current_point_and_max = this.getRoot().findActorByTag(ROTATO.TAGS.CURRENT_POINT_POINT_MAX.toString());

		if (current_point_and_max != null)
		{
			ccmpoint = (Component_Text) current_point_and_max.mExplosionSaveable.findComponent(Component_Text.class);

			// Initial text is both values padded to two digits with two spaces between, e.g. score
			// 7 of 12 gives "07  12"; act later rebuilds it with one space, giving "07 12".
			ccmpoint.setText(String.format("%02d", ROTATO.currentScore) + "  " + String.format("%02d", ROTATO.currentScoreMax), true);
		}

		current_point = this.getRoot().findActorByTag(ROTATO.TAGS.CURRENT_POINT.toString());

		if (current_point != null)
		{
			// cpoint and cmpoint are written only here; act never refreshes them, so they keep the
			// values from load time.
			cpoint = (Component_Text) current_point.mExplosionSaveable.findComponent(Component_Text.class);

			cpoint.setText(String.format("%02d", ROTATO.currentScore), true);
		}

		current_point_max = this.getRoot().findActorByTag(ROTATO.TAGS.CURRENT_POINT_MAX.toString());

		if (current_point_max != null)
		{
			cmpoint = (Component_Text) current_point_max.mExplosionSaveable.findComponent(Component_Text.class);
			cmpoint.setText(String.format("%02d", ROTATO.currentScoreMax), true);
		}

		current_point_sum = this.getRoot().findActorByTag(ROTATO.TAGS.CURRENT_POINT_SUM.toString());

		if (current_point_sum != null)
		{
			// The running sum is reloaded from config only when this label exists, with the
			// in-memory value passed as the default; achievementStar below reads currentScoreSum,
			// so whether this actor exists changes which value its thresholds see.
			ROTATO.currentScoreSum = ProjectManager.project.getLogic().getConfig().getLong("ROTATO.currentScoreSum", ROTATO.currentScoreSum);

			cspoint = (Component_Text) current_point_sum.mExplosionSaveable.findComponent(Component_Text.class);
			// Five-digit zero padding, e.g. a sum of 42 shows "00042".
			cspoint.setText(String.format("%05d", ROTATO.currentScoreSum), true);
		}

		actor_need_star = this.getRoot().findActorByTag(ROTATO.TAGS.NEED_POINT.toString());
		if (actor_need_star != null)
		{
			nspoint = (Component_Text) actor_need_star.mExplosionSaveable.findComponent(Component_Text.class);

			// Three digits here, e.g. 5 gives "005"; act later pads the same value to four digits,
			// giving "0005".
			nspoint.setText(String.format("%03d", ROTATO.needStar), true);
		}

		// czas

		time = this.getRoot().findActorByTag(ROTATO.TAGS.TIME.toString());

		if (time != null)
		{
			ctime = (Component_Text) time.mExplosionSaveable.findComponent(Component_Text.class);
			// This first text comes from toTime; act then overwrites ctime on each refresh with
			// toTime2, which gives the same mm:ss:fff shape.
			ctime.setText(toTime(ROTATO.czasGry, false), true);
		}

		playtime = this.getRoot().findActorByTag(ROTATO.TAGS.PLAY_TIME.toString());

		if (playtime != null)
		{
			cplaytime = (Component_Text) playtime.mExplosionSaveable.findComponent(Component_Text.class);
			// PLAY_TIME shows the same czasGry but is not cached for act, so it keeps this
			// load-time value.
			cplaytime.setText(toTime(ROTATO.czasGry, false), true);
		}

		// Reset before the FAIL_TIME check, so a stage without that actor adds no penalty to the
		// total time or to the leaderboard score below.
		kara = 0;

		EditorActor fail_time = this.getRoot().findActorByTag(ROTATO.TAGS.FAIL_TIME.toString());

		if (fail_time != null)
		{

			// Ten seconds per missing point, e.g. max 12 and score 9 give (12 - 9) * 10 = 30,
			// shown as "30s".
			kara = (ROTATO.currentScoreMax - ROTATO.currentScore) * 10;

			((Component_Text) fail_time.mExplosionSaveable.findComponent(Component_Text.class))
					.setText( kara + "s", true);
		}

		EditorActor total_time = this.getRoot().findActorByTag(ROTATO.TAGS.TOTAL_TIME.toString());

		// The shown total is czasGry plus the penalty, e.g. 45.5 + 30 = 75.5 seconds, which toTime
		// formats as "01:15:500".
		if (total_time != null)
		{
			((Component_Text) total_time.mExplosionSaveable.findComponent(Component_Text.class))
					.setText( toTime(ROTATO.czasGry + kara, false), true);
		}

		EditorActor best_time = this.getRoot().findActorByTag(ROTATO.TAGS.BEST_TIME.toString());

		if (best_time != null)
		{
			((Component_Text) best_time.mExplosionSaveable.findComponent(Component_Text.class))
					.setText(toTime(ROTATO.bestTime, false), true);
		}

		String leaderBoardsID;
		// Levels 1 to 15 each select their own leaderboard ID string; any other value, including
		// 0, uses the level-1 ID.
		switch (ROTATO.currentLevel)
		{
		case 1:
			leaderBoardsID = "YOUR_LEADERBOARD_ID_LEVEL_1";
			break;
		case 2:
			leaderBoardsID = "YOUR_LEADERBOARD_ID_LEVEL_2";
			break;
		case 3:
			leaderBoardsID = "YOUR_LEADERBOARD_ID_LEVEL_3";
			break;
		case 4:
			leaderBoardsID = "YOUR_LEADERBOARD_ID_LEVEL_4";
			break;
		case 5:
			leaderBoardsID = "YOUR_LEADERBOARD_ID_LEVEL_5";
			break;
		case 6:
			leaderBoardsID = "YOUR_LEADERBOARD_ID_LEVEL_6";
			break;
		case 7:
			leaderBoardsID = "YOUR_LEADERBOARD_ID_LEVEL_7";
			break;
		case 8:
			leaderBoardsID = "YOUR_LEADERBOARD_ID_LEVEL_8";
			break;
		case 9:
			leaderBoardsID = "YOUR_LEADERBOARD_ID_LEVEL_9";
			break;
		case 10:
			leaderBoardsID = "YOUR_LEADERBOARD_ID_LEVEL_10";
			break;
		case 11:
			leaderBoardsID = "YOUR_LEADERBOARD_ID_LEVEL_11";
			break;
		case 12:
			leaderBoardsID = "YOUR_LEADERBOARD_ID_LEVEL_12";
			break;
		case 13:
			leaderBoardsID = "YOUR_LEADERBOARD_ID_LEVEL_13";
			break;
		case 14:
			leaderBoardsID = "YOUR_LEADERBOARD_ID_LEVEL_14";
			break;
		case 15:
			leaderBoardsID = "YOUR_LEADERBOARD_ID_LEVEL_15";
			break;
		default:
			leaderBoardsID = "YOUR_LEADERBOARD_ID_LEVEL_1";
			break;

		}

		// Milliseconds of penalised time, e.g. (45.5 + 30) * 1000 = 75500. A zero or negative
		// result is not submitted.
		long lscore = (long) (1000 * (ROTATO.czasGry   + kara));

		if (lscore > 0)
		{
			ClippedApplication.instance.getExportAdapter().getGameServices().submitScore(leaderBoardsID, lscore);
		}

		// gwiazdy achievement
		achievementStar();
		// The star and all-heroes checks run here, before changeBohater, so their config flag
		// writes happen before the save() that zmienBohater performs.
		achievementSkin();

		// 120000 ms means a penalised time over 120 seconds. The flag defaults to -1, and any
		// value at or below 0 counts as not yet granted, so the flag is set to 1 and the
		// achievement is reported only on the first qualifying run.
		if (lscore > 120000)
		{
			if (ProjectManager.project.getLogic().getConfig().getNumber("ROTATO.ach_3", -1) <= 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber("ROTATO.ach_3", 1, false);
				ROTATO.addAchievement("YOUR_ACHIEVEMENT_ID_3");
			}
		}

		// Looked up by actor name, not by tag.
		final EditorActor restart = this.getRoot().findActor("restart");

		if (restart != null)
		{
			restart.addListener(new TouchDownListener()
			{
				@Override
				public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer,
						final int button)
				{

					// While the stage is disabled the listener returns false and leaves the touch
					// unhandled.
					if (!ROTATOGameHudStage.this.isEnabled())
					{
						return false;
					}
					// If the base TouchDownListener handles the touch, this returns before the
					// pause flag changes.
					if (super.touchDown(event, x, y, pointer, button))
					{
						return true;
					}

					// Only the shared flag is set here; nothing in this class reads it.
					ROTATO.pauseActive = true;

					return true;

				}

			});

		}

		final EditorActor backbutton = this.getRoot().findActor("backbutton");

		if (backbutton != null)
		{
			backbutton.addListener(new TouchDownListener()
			{
				@Override
				public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer,
						final int button)
				{

					if (!ROTATOGameHudStage.this.isEnabled())
					{
						return false;
					}
					if (super.touchDown(event, x, y, pointer, button))
					{
						return true;
					}

					// Clears the shared pause flag and turns act back on for every stage held by
					// the stage manager.
					ROTATO.pauseActive = false;
					for (final ScenarioStage stage : GameApplication.instance.stageManager.stages)
					{
						stage.setEnabledAct(true);
					}

					return true;
				}

			});

		}

		// world

		int lw = 0;
		// lw numbers worlds from 1 in project order. Only the first four worlds have their counts
		// stored; later worlds are counted, but those counts are then dropped.
		for (final DefinitionProjectWorldItem w : ProjectManager.project.mWorlds)
		{
			lw++;
			int level = 0;
			int performed = 0;
			for (final DefinitionProjectLevel l : w.levels)
			{

				final String key = ROTATO.getKey(w, l);

				// A level counts as done when its config number under ROTATO.getKey is above 0.
				// With the default of 0, a level with no entry counts as not done.
				if (ProjectManager.project.getLogic().getConfig().getNumber(key, 0) > 0)
				{
					performed++;
				}
				level++;
			}

			// e.g. a first world of 20 levels with 7 done sets worldLevel1 = 7 and worldLevelMax1
			// = 20.
			if (lw == 1)
			{
				ROTATO.worldLevel1 = performed;
				ROTATO.worldLevelMax1 = level;
			}

			if (lw == 2)
			{
				ROTATO.worldLevel2 = performed;
				ROTATO.worldLevelMax2 = level;
			}

			if (lw == 3)
			{
				ROTATO.worldLevel3 = performed;
				ROTATO.worldLevelMax3 = level;
			}

			if (lw == 4)
			{
				ROTATO.worldLevel4 = performed;
				ROTATO.worldLevelMax4 = level;
			}

		}

		world1 = this.getRoot().findActorByTag(ROTATO.TAGS.WORLD_1.toString());

		if (world1 != null)
		{
			cworld1 = (Component_Text) world1.mExplosionSaveable.findComponent(Component_Text.class);
			// Both numbers are padded to two digits, e.g. 7 of 20 gives "07/20".
			cworld1.setText(String.format("%02d", ROTATO.worldLevel1) + "/"
					+ String.format("%02d", ROTATO.worldLevelMax1), true);
		}

		world2 = this.getRoot().findActorByTag(ROTATO.TAGS.WORLD_2.toString());
		if (world2 != null)
		{
			cworld2 = (Component_Text) world2.mExplosionSaveable.findComponent(Component_Text.class);
			cworld2.setText(String.format("%02d", ROTATO.worldLevel2) + "/"
					+ String.format("%02d", ROTATO.worldLevelMax2), true);
		}

		world3 = this.getRoot().findActorByTag(ROTATO.TAGS.WORLD_3.toString());
		if (world3 != null)
		{
			cworld3 = (Component_Text) world3.mExplosionSaveable.findComponent(Component_Text.class);
			cworld3.setText(String.format("%02d", ROTATO.worldLevel3) + "/"
					+ String.format("%02d", ROTATO.worldLevelMax3), true);
		}

		world4 = this.getRoot().findActorByTag(ROTATO.TAGS.WORLD_4.toString());
		if (world4 != null)
		{
			cworld4 = (Component_Text) world4.mExplosionSaveable.findComponent(Component_Text.class);
			cworld4.setText(String.format("%02d", ROTATO.worldLevel4) + "/"
					+ String.format("%02d", ROTATO.worldLevelMax4), true);
		}

		// This runs after the world counts are stored and before the Ach_4 check. Its save()
		// therefore comes after the ach_3, star and skin flag writes above but before the Ach_4
		// write below.
		changeBohater();
		
		// Granted when every level of the first world is done, e.g. 20 of 20.
		if (ROTATO.worldLevel1 == ROTATO.worldLevelMax1)
		{
			if (ProjectManager.project.getLogic().getConfig().getNumber("ROTATO.Ach_4", -1) <= 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber("ROTATO.Ach_4", 1, false);
				ROTATO.addAchievement("YOUR_ACHIEVEMENT_ID_4");
			}
		}

		
	}

	/**
	 * Each builder is cleared with setLength(0) and refilled on every refresh, so act creates no
	 * new builder per frame. czasRozgrywki is the buffer that toTime2 builds its result in.
	 */
	protected final StringBuilder liczbaPunktow = new StringBuilder();
	protected final StringBuilder liczbaPunktowMax = new StringBuilder();
	protected final StringBuilder czasRozgrywki = new StringBuilder();
	protected final StringBuilder liczbaNeedPoint = new StringBuilder();

	/**
	 * Penalty in seconds, computed in applyFromSaveFile and used there for the total-time label
	 * and the leaderboard score.
	 */
	transient int kara = 0;
	/**
	 * These fields hold the actors and text components found in applyFromSaveFile. A field stays
	 * null when its tagged actor is absent, and act checks each cached component for null before
	 * writing.
	 */
	transient Component_Text cworld1, cworld2, cworld3, cworld4;

	transient Component_Text ctime;

	transient Component_Text ccmpoint;

	/**
	 * Seconds built up since the last label refresh. act adds delta to it each frame.
	 */
	private float sinceLabelRefresh = 0;

	transient EditorActor actor_need_star;

	transient Component_Text cplaytime;

	transient Component_Text cpoint;

	transient Component_Text cmpoint;

	transient Component_Text cspoint;
	transient EditorActor time;
	transient EditorActor playtime;
	transient Component_Text nspoint;
	transient EditorActor current_point;
	transient EditorActor current_point_and_max;
	transient EditorActor current_point_max;
	transient EditorActor current_point_sum;
	transient EditorActor world1;
	transient EditorActor world2;
	transient EditorActor world3;
	transient EditorActor world4;

	@Override
	public void act(final float delta)
	{
		// The base stage acts first; the label refresh below only reads ROTATO statics and does
		// not depend on that order.
		super.act(delta);

		sinceLabelRefresh += delta;

		// Labels refresh once more than 0.01 s has built up. sinceLabelRefresh then goes back to 0, so any time
		// over the threshold is dropped rather than carried forward.
		if (sinceLabelRefresh > 0.01f)
		{
			// etykiety scora

			if (ccmpoint != null)
			{
				// Each value gets one leading zero below 10, and the two values are joined by one
				// space, e.g. 7 and 12 give "07 12"; 100 or more is appended unpadded.
				liczbaPunktow.setLength(0);
				if (ROTATO.currentScore < 10)
				{
					liczbaPunktow.append("0");
				}
				liczbaPunktow.append(ROTATO.currentScore);
				liczbaPunktow.append(" ");

				if (ROTATO.currentScoreMax < 10)
				{
					liczbaPunktow.append("0");

				}
				liczbaPunktow.append(ROTATO.currentScoreMax);

				ccmpoint.setText(liczbaPunktow.toString(), true);
			}

			if (cspoint != null)
			{
				liczbaPunktowMax.setLength(0);
				// Pads by range to five digits, e.g. 42 falls in 10..99 and gets "000", giving
				// "00042"; 10000 and above get no padding.
				if (ROTATO.currentScoreSum < 10)
				{
					liczbaPunktowMax.append("0000");
				}
				if (ROTATO.currentScoreSum >= 10 && ROTATO.currentScoreSum < 100)
				{
					liczbaPunktowMax.append("000");
				}
				if (ROTATO.currentScoreSum >= 100 && ROTATO.currentScoreSum < 1000)
				{
					liczbaPunktowMax.append("00");
				}
				if (ROTATO.currentScoreSum >= 1000 && ROTATO.currentScoreSum < 10000)
				{
					liczbaPunktowMax.append("0");
				}

				liczbaPunktowMax.append(ROTATO.currentScoreSum);

				cspoint.setText(liczbaPunktowMax.toString(), true);
			}

			if (nspoint != null)
			{
				liczbaNeedPoint.setLength(0);
				// Pads by range to four digits, e.g. 5 gives "0005" and 250 gives "0250"; 1000 and
				// above are unpadded.
				if (ROTATO.needStar < 10)
				{
					liczbaNeedPoint.append("000");
				}
				if (ROTATO.needStar >= 10 && ROTATO.needStar < 100)
				{
					liczbaNeedPoint.append("00");
				}
				if (ROTATO.needStar >= 100 && ROTATO.needStar < 1000)
				{
					liczbaNeedPoint.append("0");
				}

				liczbaNeedPoint.append(ROTATO.needStar);

				nspoint.setText(liczbaNeedPoint.toString(), true);
			}

			// etykiety czasu
			if (ctime != null)
			{

				// Unlike the score labels, this call passes false as setText's second argument.
				ctime.setText(toTime2(ROTATO.czasGry), false);
			}

			// Reset after each refresh; see the comment above on dropped excess time.
			sinceLabelRefresh = 0;

		}
	}

	/**
	 * For the current skin from 1 to 9, the matching hero key gets 2, and every other hero whose
	 * ROTATO.bohaterN is above 0 gets 1, while heroes at 0 stay untouched. For example, skin 3
	 * with bohater1 = 2 and bohater2 = 0 writes 2 to key 3 and 1 to key 1, and leaves key 2 alone.
	 * Any other skin writes no key but still saves and calls czytajBohater. The checks read the
	 * static fields, not the config.
	 */
	void zmienBohater()
	{

		if (ROTATO.skin == 1)
		{
			ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater1, 2, false);

			if (ROTATO.bohater2 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater2, 1, false);
			}

			if (ROTATO.bohater3 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater3, 1, false);
			}

			if (ROTATO.bohater4 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater4, 1, false);
			}

			if (ROTATO.bohater5 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater5, 1, false);
			}

			if (ROTATO.bohater6 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater6, 1, false);
			}

			if (ROTATO.bohater7 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater7, 1, false);
			}

			if (ROTATO.bohater8 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater8, 1, false);
			}

			if (ROTATO.bohater9 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater9, 1, false);
			}

		}

		if (ROTATO.skin == 2)
		{
			ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater2, 2, false);

			if (ROTATO.bohater1 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater1, 1, false);
			}

			if (ROTATO.bohater3 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater3, 1, false);
			}

			if (ROTATO.bohater4 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater4, 1, false);
			}

			if (ROTATO.bohater5 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater5, 1, false);
			}

			if (ROTATO.bohater6 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater6, 1, false);
			}

			if (ROTATO.bohater7 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater7, 1, false);
			}

			if (ROTATO.bohater8 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater8, 1, false);
			}

			if (ROTATO.bohater9 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater9, 1, false);
			}

		}

		if (ROTATO.skin == 3)
		{
			ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater3, 2, false);

			if (ROTATO.bohater2 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater2, 1, false);
			}

			if (ROTATO.bohater1 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater1, 1, false);
			}

			if (ROTATO.bohater4 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater4, 1, false);
			}

			if (ROTATO.bohater5 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater5, 1, false);
			}

			if (ROTATO.bohater6 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater6, 1, false);
			}

			if (ROTATO.bohater7 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater7, 1, false);
			}

			if (ROTATO.bohater8 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater8, 1, false);
			}

			if (ROTATO.bohater9 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater9, 1, false);
			}

		}
		if (ROTATO.skin == 4)
		{
			ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater4, 2, false);

			if (ROTATO.bohater2 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater2, 1, false);
			}

			if (ROTATO.bohater3 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater3, 1, false);
			}

			if (ROTATO.bohater1 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater1, 1, false);
			}

			if (ROTATO.bohater5 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater5, 1, false);
			}

			if (ROTATO.bohater6 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater6, 1, false);
			}

			if (ROTATO.bohater7 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater7, 1, false);
			}

			if (ROTATO.bohater8 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater8, 1, false);
			}

			if (ROTATO.bohater9 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater9, 1, false);
			}

		}

		if (ROTATO.skin == 5)
		{
			ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater5, 2, false);

			if (ROTATO.bohater2 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater2, 1, false);
			}

			if (ROTATO.bohater3 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater3, 1, false);
			}

			if (ROTATO.bohater4 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater4, 1, false);
			}

			if (ROTATO.bohater1 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater1, 1, false);
			}

			if (ROTATO.bohater6 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater6, 1, false);
			}

			if (ROTATO.bohater7 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater7, 1, false);
			}

			if (ROTATO.bohater8 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater8, 1, false);
			}

			if (ROTATO.bohater9 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater9, 1, false);
			}

		}

		if (ROTATO.skin == 6)
		{
			ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater6, 2, false);

			if (ROTATO.bohater2 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater2, 1, false);
			}

			if (ROTATO.bohater3 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater3, 1, false);
			}

			if (ROTATO.bohater4 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater4, 1, false);
			}

			if (ROTATO.bohater5 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater5, 1, false);
			}

			if (ROTATO.bohater1 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater1, 1, false);
			}

			if (ROTATO.bohater7 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater7, 1, false);
			}

			if (ROTATO.bohater8 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater8, 1, false);
			}

			if (ROTATO.bohater9 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater9, 1, false);
			}

		}

		if (ROTATO.skin == 7)
		{
			ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater7, 2, false);

			if (ROTATO.bohater2 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater2, 1, false);
			}

			if (ROTATO.bohater3 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater3, 1, false);
			}

			if (ROTATO.bohater4 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater4, 1, false);
			}

			if (ROTATO.bohater5 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater5, 1, false);
			}

			if (ROTATO.bohater6 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater6, 1, false);
			}

			if (ROTATO.bohater1 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater1, 1, false);
			}

			if (ROTATO.bohater8 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater8, 1, false);
			}

			if (ROTATO.bohater9 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater9, 1, false);
			}

		}

		if (ROTATO.skin == 8)
		{
			ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater8, 2, false);

			if (ROTATO.bohater2 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater2, 1, false);
			}

			if (ROTATO.bohater3 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater3, 1, false);
			}

			if (ROTATO.bohater4 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater4, 1, false);
			}

			if (ROTATO.bohater5 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater5, 1, false);
			}

			if (ROTATO.bohater6 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater6, 1, false);
			}

			if (ROTATO.bohater7 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater7, 1, false);
			}

			if (ROTATO.bohater1 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater1, 1, false);
			}

			if (ROTATO.bohater9 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater9, 1, false);
			}

		}

		if (ROTATO.skin == 9)
		{
			ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater9, 2, false);

			if (ROTATO.bohater2 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater2, 1, false);
			}

			if (ROTATO.bohater3 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater3, 1, false);
			}

			if (ROTATO.bohater4 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater4, 1, false);
			}

			if (ROTATO.bohater5 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater5, 1, false);
			}

			if (ROTATO.bohater6 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater6, 1, false);
			}

			if (ROTATO.bohater7 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater7, 1, false);
			}

			if (ROTATO.bohater8 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater8, 1, false);
			}

			if (ROTATO.bohater1 > 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_bohater1, 1, false);
			}

		}

		// Saves the config after all writes so far, including the achievement flags set earlier in
		// applyFromSaveFile, and then calls ROTATO.czytajBohater().
		ProjectManager.project.getLogic().getConfig().save();

		ROTATO.czytajBohater();
	}

	/**
	 * Updates the hero config through zmienBohater first, then labels the actors named bohater1 to
	 * bohater9 from ROTATO.bohaterN: 0 shows "BUY", 1 shows "CHOOSE", and any other value shows
	 * "SELECTED" in yellow.
	 */
	void changeBohater()
	{

		zmienBohater();

		// The actor is found by name and cast to ExplosionActor; a missing actor or text component
		// skips that hero.
		final ExplosionActor bohater1 = (ExplosionActor) this.getRoot().findActor("bohater1");

		if (bohater1 != null)
		{
			final Component_Text heroLabel1 = (Component_Text) bohater1.mExplosionSaveable
					.findComponent(Component_Text.class);

			if (heroLabel1 != null)
			{
				// The colour is reset to white before the value check, so a label that was yellow
				// for the previously selected hero turns white again.
				heroLabel1.color_initial = new Color(1, 1, 1, 1);
				if (ROTATO.bohater1 == 0)
				{
					heroLabel1.setText("BUY", true);

				}
				else if (ROTATO.bohater1 == 1)
				{
					heroLabel1.setText("CHOOSE", true);

				}

				else
				{
					heroLabel1.color_initial = new Color(1, 1, 0, 1);
					heroLabel1.setText("SELECTED", true);
				}
			}
		}

		final ExplosionActor bohater2 = (ExplosionActor) this.getRoot().findActor("bohater2");

		if (bohater2 != null)
		{
			final Component_Text heroLabel2 = (Component_Text) bohater2.mExplosionSaveable
					.findComponent(Component_Text.class);

			if (heroLabel2 != null)
			{

				heroLabel2.color_initial = new Color(1, 1, 1, 1);
				if (ROTATO.bohater2 == 0)
				{
					heroLabel2.setText("BUY", true);
				}
				else if (ROTATO.bohater2 == 1)
				{
					heroLabel2.setText("CHOOSE", true);

				}

				else
				{
					heroLabel2.color_initial = new Color(1, 1, 0, 1);
					heroLabel2.setText("SELECTED", true);
				}
			}
		}

		final ExplosionActor bohater3 = (ExplosionActor) this.getRoot().findActor("bohater3");

		if (bohater3 != null)
		{
			final Component_Text heroLabel3 = (Component_Text) bohater3.mExplosionSaveable
					.findComponent(Component_Text.class);

			if (heroLabel3 != null)
			{
				heroLabel3.color_initial = new Color(1, 1, 1, 1);
				if (ROTATO.bohater3 == 0)
				{
					heroLabel3.setText("BUY", true);
				}
				else if (ROTATO.bohater3 == 1)
				{
					heroLabel3.setText("CHOOSE", true);

				}

				else
				{
					heroLabel3.color_initial = new Color(1, 1, 0, 1);
					heroLabel3.setText("SELECTED", true);
				}
			}
		}

		final ExplosionActor bohater4 = (ExplosionActor) this.getRoot().findActor("bohater4");

		if (bohater4 != null)
		{
			final Component_Text  heroLabel4 = (Component_Text) bohater4.mExplosionSaveable
					.findComponent(Component_Text.class);

			if (heroLabel4 != null)
			{
				heroLabel4.color_initial = new Color(1, 1, 1, 1);
				if (ROTATO.bohater4 == 0)
				{
					heroLabel4.setText("BUY", true);
				}
				else if (ROTATO.bohater4 == 1)
				{
					heroLabel4.setText("CHOOSE", true);

				}

				else
				{
					heroLabel4.color_initial = new Color(1, 1, 0, 1);
					heroLabel4.setText("SELECTED", true);
				}
			}
		}

		final ExplosionActor bohater5 = (ExplosionActor) this.getRoot().findActor("bohater5");

		if (bohater5 != null)
		{
			final Component_Text heroLabel5 = (Component_Text) bohater5.mExplosionSaveable
					.findComponent(Component_Text.class);

			if (heroLabel5 != null)
			{
				heroLabel5.color_initial = new Color(1, 1, 1, 1);
				if (ROTATO.bohater5 == 0)
				{
					heroLabel5.setText("BUY", true);
				}
				else if (ROTATO.bohater5 == 1)
				{
					heroLabel5.setText("CHOOSE", true);

				}

				else
				{
					heroLabel5.color_initial = new Color(1, 1, 0, 1);

					heroLabel5.setText("SELECTED", true);
				}
			}
		}

		final ExplosionActor bohater6 = (ExplosionActor) this.getRoot().findActor("bohater6");

		if (bohater6 != null)
		{
			final Component_Text heroLabel6 = (Component_Text) bohater6.mExplosionSaveable
					.findComponent(Component_Text.class);

			if (heroLabel6 != null)
			{
				heroLabel6.color_initial = new Color(1, 1, 1, 1);
				if (ROTATO.bohater6 == 0)
				{
					heroLabel6.setText("BUY", true);
				}
				else if (ROTATO.bohater6 == 1)
				{
					heroLabel6.setText("CHOOSE", true);

				}

				else
				{
					heroLabel6.color_initial = new Color(1, 1, 0, 1);
					heroLabel6.setText("SELECTED", true);
				}
			}
		}

		final ExplosionActor bohater7 = (ExplosionActor) this.getRoot().findActor("bohater7");

		if (bohater7 != null)
		{
			final Component_Text heroLabel7 = (Component_Text) bohater7.mExplosionSaveable
					.findComponent(Component_Text.class);

			if (heroLabel7 != null)
			{
				heroLabel7.color_initial = new Color(1, 1, 1, 1);
				if (ROTATO.bohater7 == 0)
				{
					heroLabel7.setText("BUY", true);
				}
				else if (ROTATO.bohater7 == 1)
				{
					heroLabel7.setText("CHOOSE", true);

				}

				else
				{
					heroLabel7.color_initial = new Color(1, 1, 0, 1);

					heroLabel7.setText("SELECTED", true);
				}
			}
		}

		final ExplosionActor bohater8 = (ExplosionActor) this.getRoot().findActor("bohater8");

		if (bohater8 != null)
		{
			final Component_Text heroLabel8 = (Component_Text) bohater8.mExplosionSaveable
					.findComponent(Component_Text.class);

			if (heroLabel8 != null)
			{
				heroLabel8.color_initial = new Color(1, 1, 1, 1);
				if (ROTATO.bohater8 == 0)
				{
					heroLabel8.setText("BUY", true);
				}
				else if (ROTATO.bohater8 == 1)
				{
					heroLabel8.setText("CHOOSE", true);

				}

				else
				{
					heroLabel8.color_initial = new Color(1, 1, 0, 1);

					heroLabel8.setText("SELECTED", true);
				}
			}
		}

		final ExplosionActor bohater9 = (ExplosionActor) this.getRoot().findActor("bohater9");

		if (bohater9 != null)
		{
			final Component_Text heroLabel9 = (Component_Text) bohater9.mExplosionSaveable
					.findComponent(Component_Text.class);

			if (heroLabel9 != null)
			{
				heroLabel9.color_initial = new Color(1, 1, 1, 1);
				if (ROTATO.bohater9 == 0)
				{
					heroLabel9.setText("BUY", true);
				}
				else if (ROTATO.bohater9 == 1)
				{
					heroLabel9.setText("CHOOSE", true);

				}

				else
				{
					heroLabel9.color_initial = new Color(1, 1, 0, 1);

					heroLabel9.setText("SELECTED", true);
				}
			}
		}

	}

	// zmiana sekund

	public String toTime(final float seconds, final boolean milliseconds)
	{
		// Formats a second count as mm:ss:fff. With milliseconds false, the last field comes from
		// the fractional part of the float. With true, it is the text after the dot in
		// Float.toString.
		final String secondsText = Float.toString(seconds);

		// If the string has no dot, fractionStart is 0 and fractionDigits stays "000".
		int fractionStart = secondsText.indexOf(".") + 1;

		String fractionDigits = "000";

		long millis = 0;
		if (!milliseconds)
		{
			// e.g. 75.25 % 1 = 0.25, times 1000 gives 250.
			millis = (long) (1000 * (seconds % 1));
		}
		else
		{
			if (fractionStart > 1)
			{

				// The fraction text is right-padded to three characters, e.g. "5" becomes "500"
				// and "25" becomes "250". Four or more digits are kept whole, so the last field
				// can be longer than three.
				fractionDigits = secondsText.substring(fractionStart);
				if (fractionDigits.length() == 1)
				{
					fractionDigits = fractionDigits + "00";
				}
				if (fractionDigits.length() == 2)
				{
					fractionDigits = fractionDigits + "0";
				}
			}
		}
		// The cast to long applies before the division, so minutes are whole seconds / 60 % 60.
		// For example, 3725.5 gives 62 % 60 = 2 minutes and 5 seconds, and hours are dropped:
		// "02:05:500".
		final long secs = (long) seconds % 60;
		final long mins = (long) seconds / 60 % 60;

		if (!milliseconds)
		{
			return String.format("%02d", mins) + ":" + String.format("%02d", secs) + ":"
					+ String.format("%03d", millis);
		} else
		{
			return String.format("%02d", mins) + ":" + String.format("%02d", secs) + ":" + fractionDigits;
		}
	}

	/**
	 * Builds the same mm:ss:fff text as toTime with milliseconds false, but pads by hand into the
	 * shared czasRozgrywki buffer; e.g. 65.5 gives "01:05:500".
	 */
	public String toTime2(final float seconds)
	{
		final long millis = (long) (1000 * (seconds % 1));
		final long secs = (long) seconds % 60;
		final long mins = (long) seconds / 60 % 60;

		czasRozgrywki.setLength(0);

		// A zero value gets one "0" and then the appended 0, giving "00"; values from 1 to 9 get
		// one leading zero.
		if (mins == 0)
		{
			czasRozgrywki.append("0");
		}
		if (mins < 10 && mins > 0)
		{
			czasRozgrywki.append("0");
		}

		czasRozgrywki.append(mins);
		czasRozgrywki.append(":");

		if (secs == 0)
		{
			czasRozgrywki.append("0");
		}
		if (secs < 10 && secs > 0)
		{
			czasRozgrywki.append("0");
		}

		czasRozgrywki.append(secs);
		czasRozgrywki.append(":");

		// Zero gets "00" plus the appended 0, giving "000". Likewise 7 gives "007" and 42 gives
		// "042".
		if (millis == 0)
		{
			czasRozgrywki.append("00");
		}

		if (millis < 10 && millis > 0)
		{
			czasRozgrywki.append("00");
		}
		if (millis < 100 && millis >= 10)
		{
			czasRozgrywki.append("0");
		}

		czasRozgrywki.append(millis);

		// Returns a new String copied from the buffer, which the next call clears and refills.
		return czasRozgrywki.toString();
	}
	
	/**
	 * Thresholds of 500, 1000, 2000 and 5000 on currentScoreSum are checked on their own, so a sum
	 * of 2500 can grant the first three in one call. Each config flag stops a repeat grant.
	 */
	public void achievementStar()
	{
		// gwiazdy
		if (ROTATO.currentScoreSum >= 500)
		{
			if (ProjectManager.project.getLogic().getConfig().getNumber("ROTATO.Ach_6", -1) <= 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber("ROTATO.Ach_6", 1, false);
				ROTATO.addAchievement("YOUR_ACHIEVEMENT_ID_6");
			}
		}

		// gwiazdy
		if (ROTATO.currentScoreSum >= 1000)
		{
			if (ProjectManager.project.getLogic().getConfig().getNumber("ROTATO.Ach_7", -1) <= 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber("ROTATO.Ach_7", 1, false);
				ROTATO.addAchievement("YOUR_ACHIEVEMENT_ID_7");
			}
		}

		// gwiazdy
		if (ROTATO.currentScoreSum >= 2000)
		{
			if (ProjectManager.project.getLogic().getConfig().getNumber("ROTATO.Ach_8", -1) <= 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber("ROTATO.Ach_8", 1, false);
				ROTATO.addAchievement("YOUR_ACHIEVEMENT_ID_8");
			}
		}

		// gwiazdy
		if (ROTATO.currentScoreSum >= 5000)
		{
			if (ProjectManager.project.getLogic().getConfig().getNumber("ROTATO.Ach_9", -1) <= 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber("ROTATO.Ach_9", 1, false);
				ROTATO.addAchievement("YOUR_ACHIEVEMENT_ID_9");
			}
		}
	}
	
	/**
	 * czytajBohater runs before the check. The achievement needs all nine hero values above 0, so
	 * no hero may still show "BUY"; it is granted once, guarded by its config flag.
	 */
	public void achievementSkin()
	{
		// hero
		
		ROTATO.czytajBohater();
		if (ROTATO.bohater1 > 0 && ROTATO.bohater2 > 0 && ROTATO.bohater3 > 0 && ROTATO.bohater4 > 0
				&& ROTATO.bohater5 > 0 && ROTATO.bohater6 > 0 && ROTATO.bohater7 > 0 && ROTATO.bohater8 > 0
				&& ROTATO.bohater9 > 0)
		{
			if (ProjectManager.project.getLogic().getConfig().getNumber("ROTATO.ach_5", -1) <= 0)
			{
				ProjectManager.project.getLogic().getConfig().setNumber("ROTATO.ach_5", 1, false);
				ROTATO.addAchievement("YOUR_ACHIEVEMENT_ID_5");
			}
		}
	}
}
