/*
 * Runs the HUD stage that sits over the Santa gameplay stage. On load it finds the score text, a
 * spawner and the game-over star animation by tag. It picks a star animation from the gameplay
 * stage's static score and stores that score in the project config under the current world and
 * level. On every frame it mirrors the score into the text and the spawner's limit. Touches are
 * consumed once Santa's run has stopped.
 */
package gamelogic.santa;

import axl.components.ComponentSpawn;
import axl.components.ComponentSpine;
import axl.components.Component_Text;
import game.core.GameApplication;
import game.core.ProjectManager;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.RenderBatch;
import game.render.RenderContext;
import game.stages.DefaultStage;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

public class SANTAStageSimulationGameplayHud0 extends DefaultStage {
	transient Component_Text mScoreText;
	transient ComponentSpawn spawner;
	transient ComponentSpine spine;

	public SANTAStageSimulationGameplayHud0(Savefile es, Viewport viewport, GameApplication game,
			RenderContext context, ShapeRenderer renderer, DefinitionScenarioStageOptions options) {
		super(es, viewport, game, context, renderer, options);
	}

	public SANTAStageSimulationGameplayHud0(Savefile es, DefinitionScenarioStageOptions options) {
		super(es, options);
	}

	@Override
	public void applyFromSaveFile(Savefile es) {
		super.applyFromSaveFile(es);
		// Each lookup has its own try, so a missing tag leaves only that field null, and act skips
		// null fields.
		try {
			mScoreText = (Component_Text) getRoot().findActorByTag(SANTA.TAGS.SANTA_HUD_SCORETEXT.toString()).mExplosionSaveable
					.findComponent(Component_Text.class);
		} catch (Exception e) {
		}
		try {
			spawner = (ComponentSpawn) getRoot().findActorByTag(SANTA.TAGS.SANTA_HUD_SPAWNER.toString()).mExplosionSaveable
					.findComponent(ComponentSpawn.class);
		} catch (Exception e) {
		}

		// The whole star block shares one try: if the star actor is missing, the score is not
		// written to the config either.
		try {
			// game over stars
			spine = (ComponentSpine) getRoot().findActorByTag(SANTA.TAGS.SANTA_GAMEOVER_STARS.toString()).mExplosionSaveable
					.findComponent(ComponentSpine.class);

			// For example, 80 coins give 2 stars, which selects the third animation name.
			int starsCorrect = starsFromCoins(SANTAStageSimulationGameplay0.current_score);

			// The zero-star name is also the fallback for any other count.
			String targetAnim = "obrys";
			if (starsCorrect == 0) {
				targetAnim = "obrys";
			} else if (starsCorrect == 1) {
				targetAnim = "1 gwiazdka";
			} else if (starsCorrect == 2) {
				targetAnim = "2 gwiazdki";
			} else if (starsCorrect == 3) {
				targetAnim = "3 gwiazdki";
			}
			
			// Logging happens only once the project is ready.
			if (ProjectManager.isProjectReady()) {
				System.out.println("HUD SCORE:" + SANTAStageSimulationGameplay0.current_score + ", stars:" + starsCorrect
						+ ", target anim:" + targetAnim);
			}

			// Clearing the tracks drops whatever was playing before the chosen animation is set on
			// track 0 without looping.
			spine.anim.animationState.clearTracks();
			spine.anim.animationState.setAnimation(0, targetAnim, false);
			// With autostart the spine sets its animationName once its delay has passed: the one chosen here.
			spine.animationName = targetAnim;
			// The level list reads the level's coins under this key; the best result is kept.
			ProjectManager.project.getLogic().getConfig().setNumber(SANTA.getKey(ScreenScenarioManager.getCurrentWorld(), ScreenScenarioManager.getCurrentLevel()), SANTAStageSimulationGameplay0.current_score, true);
			// The config is saved right away, so the result persists even if the stage is left at
			// once.
			ProjectManager.project.getLogic().getConfig().save();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// A disabled HUD passes touches through without letting the base stage see them.
		if (!isEnabled()) {
			return false;
		}
		boolean consumed = super.touchDown(screenX, screenY, pointer, button);
		// Reads the gameplay stage's static Santa; when it is null, the base result stands.
		if (SANTAStageSimulationGameplay0.mActorSanta != null && (SANTAStageSimulationGameplay0.mActorSanta.mSantaState==SANTAMoveState.STOP_DEAD||
				SANTAStageSimulationGameplay0.mActorSanta.mSantaState==SANTAMoveState.STOP_SUCCESS||
				SANTAStageSimulationGameplay0.mActorSanta.mSantaState==SANTAMoveState.STOP_TUTORIAL)) consumed = true;// consume touches once the run has stopped
		return consumed;
	}

	@Override
	public void act(float delta, SpriteBatch batch, RenderContext context, ShapeRenderer renderer,
			BitmapFont defaultFont, RenderBatch renderBatch) {
		super.act(delta, batch, context, renderer, defaultFont, renderBatch);

		if (mScoreText != null) {
			// Rebuilt on every frame from the static score.
			mScoreText.setText(SANTAStageSimulationGameplay0.current_score + " / 100", false);
		}
		if (spawner != null) {
			// The spawner's alive limit tracks the score: after 30 coins, at most 30 may be alive.
			spawner.config_max_alive = SANTAStageSimulationGameplay0.current_score;
		}
	}

	/**
	 * Maps coins to stars: below 50 gives 0, 50 to 74 gives 1, 75 to 99 gives 2, and 100 or more
	 * gives 3. For example, 74 gives 1 and 75 gives 2; negative values give 0.
	 */
	public static int starsFromCoins(int coins) {
		int stars = 0;
		if (coins >= 50) {
			if (coins >= 50 && coins < 75) {
				stars = 1;
			} else if (coins >= 75 && coins <= 99) {
				stars = 2;
			} else if (coins >= 100) {
				stars = 3;
			}
		}

		return stars;
	}
}
