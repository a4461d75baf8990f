/*
 * The HUD stage for the dragon fight. On load it finds the attack and shield buttons, a
 * text-spawner component and the running DragonStageGameplay. Each frame it draws two white bars:
 * one for the dragon's remaining hitpoints and one for the fight stage's own hitpoints. Its
 * requestActor wires the attack button to buttonClickAttack, makes the shield button turn the
 * shield on while pressed and off on release, and builds a spell launcher for each of the five
 * player spell tags. Every action goes through dragonFightScene.
 */
package gamelogic.catchthedragon;

import axl.actors.AnchoredActor;
import axl.actors.ExplosionActor;
import axl.actors.InputEvent;
import axl.actors.TouchDownListener;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.render.ClippedBatchStatus;
import game.render.RenderBatch;
import game.render.RenderContext;
import game.stages.DefaultStage;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

public class DragonStageGameplayHud extends DefaultStage {

	public DragonStageGameplayHud(Savefile scenefile, Viewport vp, GameApplication gameApplication, RenderContext parentRenderContext, ShapeRenderer shapeRenderer, DefinitionScenarioStageOptions options)
	{
		super(scenefile, vp, gameApplication, parentRenderContext, shapeRenderer, options);
	}
	public DragonStageGameplayHud(Savefile scenefile, DefinitionScenarioStageOptions options)
	{
		super(scenefile, options);
	}


	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		return super.touchDown(screenX, screenY, pointer, button);
	}

	/**
	 * Looked up by tag on each load. The cast requires the tagged actors to be ExplosionActors.
	 */
	ExplosionActor buttonAttack, buttonShield;
	DragonComponentHudTextSpawner FXTEXT;
	@Override
	public void applyFromSaveFile(Savefile sceneRoot)
	{
		super.applyFromSaveFile(sceneRoot);
		buttonAttack = (ExplosionActor) getRoot().findActorByTag(LogicCatchTheDragon.TAGS.HUD_BUTTON_ATTACK.toString());
		buttonShield = (ExplosionActor) getRoot().findActorByTag(LogicCatchTheDragon.TAGS.HUD_BUTTON_SHIELD.toString());

		// The text-spawner component is only looked up when an actor named "FX-TEXT-HP" exists; if
		// it does not, FXTEXT keeps its previous value.
		ExplosionActor fxtext = (ExplosionActor) getRoot().findActor("FX-TEXT-HP");
		if (fxtext != null)
		{
			FXTEXT = (DragonComponentHudTextSpawner) fxtext.mExplosionSaveable.findComponent(DragonComponentHudTextSpawner.class);
		}

		try
		{
			// Any exception from the lookup or the cast is swallowed, so the field keeps its
			// previous value, which is null on the first load.
			dragonFightScene = (DragonStageGameplay) ClippedApplication.instance.stageManager.findStageByClass(DragonStageGameplay.class);
		} catch (Exception e) {
		}
		System.out.println("applyfromsavefile dragon hud");
	}

	/**
	 * The fight stage that the HUD reads its hitpoints from and sends button actions to.
	 */
	DragonStageGameplay dragonFightScene;

	@Override
	public void act(float delta, SpriteBatch batch, RenderContext renderContext, ShapeRenderer shapeRenderer, BitmapFont fpsFont, RenderBatch phase)
	{
		super.act(delta, batch, renderContext, shapeRenderer, fpsFont, phase);
	}
	@Override
	public void draw(SpriteBatch batchPepe, PolygonSpriteBatch spine)
	{
		super.draw(batchPepe, spine);
		ClippedBatchStatus.endActiveBatch();
		ShapeRenderer shapeRenderer = ClippedApplication.instance.shapeRenderer;

		// The HUD camera's matrix is applied so the bar coordinates below are in this stage's
		// world units.
		shapeRenderer.setProjectionMatrix(getCamera().combined);
		shapeRenderer.setColor(1,1,1,1);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		float a,b;
		a=0;
		b=0;
		// If the fight stage or its dragon is missing, the exception is swallowed and both ratios
		// stay 0, so the bars are drawn with zero width.
		try
		{
			// Fraction of the dragon's hitpoints left. Negative values are raised to 0, but there
			// is no upper clamp. Example: 30 of 120 gives 0.25, which makes a bar 48 wide.
			a=(float) dragonFightScene.dragon.hitpointsLeft/ (float) dragonFightScene.dragon.hitPoints;
			if (a<0) a=0;
			b = (float) dragonFightScene.hitPointsLeft / (float) dragonFightScene.hitPoints;
			if (b<0) b=0;
		} catch (Exception e) {}

		// The bars are mirrored about x = 0 and are at most 192 wide. With a base width of 1280,
		// the dragon bar starts at 390 and the stage bar at -390.
		shapeRenderer.rect((ProjectManager.project.getBaseMinWorldWidth()/2)-250,300,a*(192),14);
		shapeRenderer.rect(250-(ProjectManager.project.getBaseMinWorldWidth()/2),300,b*(192),14);

		shapeRenderer.end();


	}

	@Override
	public AnchoredActor requestActor(float mWorldX, float mWorldY, ExplosionSaveable actorsSaveData)
	{
		if (actorsSaveData.actorTAG.equalsIgnoreCase(LogicCatchTheDragon.TAGS.HUD_BUTTON_ATTACK.toString()))
		{
			// The button is created with the fight stage as its stage, and its listener is only
			// attached once the scene file has finished loading.
			return new ExplosionActor(mWorldX, mWorldY, actorsSaveData, dragonFightScene)
			{
				@Override
				public void onLoadCompleteSceneFile(DestructibleStage destructibleStage)
				{
					super.onLoadCompleteSceneFile(destructibleStage);
					addListener(new TouchDownListener() {
						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
						{
							// Every touch down starts an attack; nothing else limits how often it
							// can be triggered.
							dragonFightScene.buttonClickAttack(this);
							return super.touchDown(event, x, y, pointer, button);
						}

						@Override
						public void touchUp(InputEvent event, float x, float y, int pointer, int button)
						{
							super.touchUp(event, x, y, pointer, button);
						}
					});

				}
			};
		}
		else
		if (actorsSaveData.actorTAG.equalsIgnoreCase(LogicCatchTheDragon.TAGS.HUD_BUTTON_SHIELD.toString()))
		{
			return new ExplosionActor(mWorldX, mWorldY, actorsSaveData,this)
			{
				@Override
				public void onLoadCompleteSceneFile(DestructibleStage destructibleStage)
				{
					super.onLoadCompleteSceneFile(destructibleStage);

					addListener(new TouchDownListener()
					{
						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
						{
							boolean r = super.touchDown(event, x, y, pointer, button);
							// The shield is enabled only when the base listener did not handle the
							// touch. Returning true still lets touchUp arrive.
							if (!r) dragonFightScene.setShieldEnabled(true);
							// the touch is always consumed so touchUp is delivered
							return true;
						}

						@Override
						public void touchUp(InputEvent event, float x, float y, int pointer, int button)
						{
							super.touchUp(event, x, y, pointer, button);
							// Releasing always disables the shield, whichever way touchDown went.
							dragonFightScene.setShieldEnabled(false);
						}
					});
				}

			};
		}
		else
		{
			// Each spell-button tag gets a launcher bound to its matching player spell. Tags that
			// match none of them fall through to the base factory below.
			if (actorsSaveData.actorTAG.equalsIgnoreCase(LogicCatchTheDragon.TAGS.playerSpellButton_currentWeaponRain.toString())) return new DragonActorSpellLauncher(mWorldX,mWorldY,actorsSaveData,this,DragonParametry.player_spells.currentWeaponRain);
			if (actorsSaveData.actorTAG.equalsIgnoreCase(LogicCatchTheDragon.TAGS.playerSpellButton_blizzard.toString())) return new DragonActorSpellLauncher(mWorldX,mWorldY,actorsSaveData,this,DragonParametry.player_spells.blizzard);
			if (actorsSaveData.actorTAG.equalsIgnoreCase(LogicCatchTheDragon.TAGS.playerSpellButton_freeze_dragon.toString())) return new DragonActorSpellLauncher(mWorldX,mWorldY,actorsSaveData,this,DragonParametry.player_spells.freeze_dragon);
			if (actorsSaveData.actorTAG.equalsIgnoreCase(LogicCatchTheDragon.TAGS.playerSpellButton_lightning.toString())) return new DragonActorSpellLauncher(mWorldX,mWorldY,actorsSaveData,this,DragonParametry.player_spells.lightning);
			if (actorsSaveData.actorTAG.equalsIgnoreCase(LogicCatchTheDragon.TAGS.playerSpellButton_pushaway.toString())) return new DragonActorSpellLauncher(mWorldX,mWorldY,actorsSaveData,this,DragonParametry.player_spells.pushaway);
		}
		return  super.requestActor(mWorldX,mWorldY,actorsSaveData);
	}
}
