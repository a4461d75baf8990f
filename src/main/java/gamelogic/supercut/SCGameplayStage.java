/*
 * Gameplay stage that turns touches into brush strokes and, for the actor tagged PLAYER, turns
 * certain contacts into SC counters, flags and an achievement. touchDown starts a stroke when
 * super leaves the touch unhandled. touchDragged continues it while the left button is held, and
 * touchUp finishes it when both components of mLastBrushExecutionVector are nonzero. Player mode,
 * strictProject or plain editor decides the brush flags and return values. onLoadEndScenario
 * clears SC.zlicz, which the contact handler sets after counting one contact on level index 7.
 */
package gamelogic.supercut;

import axl.actors.ExplosionActor;
import axl.actors.AnchoredActor;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentSpine;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.EDIT_MODE;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.editor.EditorSettings;
import game.render.RenderBatch;
import game.render.RenderContext;
import axl.scenarios.ScenarioType;
import game.stages.ScreenScenarioManager;
import game.stages.DestructibleStage;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

public class SCGameplayStage extends DestructibleStage {


	private static String postac = "";
	public static ExplosionActor player;
	private static ComponentSpine spinePlayer = null;
	public SCGameplayStage(Savefile level, DefinitionScenarioStageOptions options) {
		super(level, options);
		
	}
	@Override
	public void onLoadEndScenario(DefinitionScenario scenarioStageScenario) {
		super.onLoadEndScenario(scenarioStageScenario);
		// Clearing the flag lets the next contact on level index 7 raise SC.plansza8 once more.
		SC.zlicz = false;
	}
	transient ExplosionActor exit;
	@Override
	public void applyFromSaveFile(Savefile level) {
		super.applyFromSaveFile(level);
	}
	
	@Override
	public void draw(SpriteBatch spriteBatch, PolygonSpriteBatch polygonSpriteBatch) {
		super.draw(spriteBatch, polygonSpriteBatch);
	}
	@Override
	public void act(float delta, SpriteBatch spriteBatch, RenderContext renderContext,
			ShapeRenderer debugRenderer, BitmapFont debugFont, RenderBatch renderBatch) {
		super.act(delta, spriteBatch, renderContext, debugRenderer, debugFont, renderBatch);
	}
	@Override
	public void actStep(float step, float frameDelta) {
		super.actStep(step, frameDelta);
	}	
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean handled = super.touchUp(screenX, screenY, pointer, button);
		// Both components must be nonzero to finish a stroke; the vector is zeroed on either path.
		if(mLastBrushExecutionVector.x != 0 && mLastBrushExecutionVector.y != 0){
			playerBrushAt(screenX, screenY, false, false, true, false);
			mLastBrushExecutionVector.set(Vector2.Zero);
			return true;
		}
		mLastBrushExecutionVector.set(Vector2.Zero);
		return handled;
	}
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// Brushing happens only when super left the drag unhandled and the stage is enabled; every
		// other case returns true.
		if(super.touchDragged(screenX, screenY, pointer) == false && isEnabled()){
			if(GameApplication.instance.player)
			{		
				if(Gdx.input.isButtonPressed(Buttons.LEFT)) {
					playerBrushAt(screenX, screenY, false, true, false, true);
					return false;
				}
			}else if(GameApplication.strictProject){
				if(Gdx.input.isButtonPressed(Buttons.LEFT) && EditorSettings.getEditMode().equals(EDIT_MODE.BRUSH)) {
					playerBrushAt(screenX, screenY, false, true, false, false);
					return true;
				}
			}else{
				if(Gdx.input.isButtonPressed(Buttons.LEFT)) {
					playerBrushAt(screenX, screenY, false, true, false, true);
					return false;
				}
				
			}
		}
		return true;
	}
	

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean touchdown = super.touchDown(screenX, screenY, pointer, button);
		// Outside GAMEPLAY0 the editor gets only super's result. The brush below starts only when
		// super did not handle the touch and the stage is enabled.
		if(GameApplication.instance.player && !(ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.GAMEPLAY0))){
			return touchdown;
		}else if(touchdown == true || isEnabled() == false)
			return touchdown;
		if(GameApplication.instance.player)
		{
			// touchCutting records whether the brush actually applied at this point.
			touchCutting = playerBrushAt(screenX, screenY, true, false, false, true) != null;
			return false;
		}else if(GameApplication.strictProject){
			
			if(button == Buttons.LEFT && EditorSettings.getEditMode() == EDIT_MODE.BRUSH){
				playerBrushAt(screenX, screenY, true, false, false, true);
				touchCutting = true;
				return true;
			}
			
		}else{
			if(button == Buttons.LEFT){
				playerBrushAt(screenX, screenY, true, false, false, true);
				return false;
			}
			
		}
		
		return false;
		
	}
	
	@Override
	public AnchoredActor requestActor(float x, float y, ExplosionSaveable save) {
		// Tag match ignores case; every other save gets the base actor.
		if(save.actorTAG.toString().equalsIgnoreCase(SC.TAGS.PLAYER.toString()))
			return new ExplosionActor(x,y, save, this){
				@Override
				public void doOnBeginContact(ExplosionSaveable save, DestructibleStage stage, BodySensor sensor, Contact contact, Fixture currentfixture) {
					// Only fixtures with filter category bits 16 or 64 count; other contacts go
					// straight to the base handler.
					if(currentfixture.getFilterData().categoryBits == 16 || currentfixture.getFilterData().categoryBits == 64)
					{
						// indexOf gives -1 for a level outside the world, which sets both flags;
						// index 5 sets both, index 15 only SC.utrata20.
						if(ScreenScenarioManager.getCurrentWorld().levels.indexOf(ScreenScenarioManager.getCurrentLevel()) < 10){
							SC.utrata10 = true;
							SC.utrata20 = true;
						}
						if(ScreenScenarioManager.getCurrentWorld().levels.indexOf(ScreenScenarioManager.getCurrentLevel()) < 20){
							SC.utrata20 = true;
						}
						
						
						// Once SC.plansza8 reaches 10, the key is stored as 1 only while its value
						// is at most 0 (default -1), so the achievement is added once. Below 10
						// the count rises once per scenario load, and any other level resets it to
						// 0.
						if(ScreenScenarioManager.getCurrentWorld().levels.indexOf(ScreenScenarioManager.getCurrentLevel()) == 7){
							if(SC.plansza8 >= 10)
							{
								String achievementKey = "SCClippedData.ach4";
								if(ProjectManager.project.getLogic().getConfig().getNumber(achievementKey, -1) <= 0)
								{
									ProjectManager.project.getLogic().getConfig().setNumber(achievementKey, 1, false);
									//android achievements
									SC.addAchievement("ACHIEVEMENT_ID_PLACEHOLDER");
								}
							}else{
								if(SC.zlicz == false){
									SC.plansza8++;
									SC.zlicz = true;
								}
							}
						}else{
							SC.plansza8 = 0;
						}
					}
					
					// The base handler runs after the bookkeeping for every contact.
					super.doOnBeginContact(save, stage, sensor, contact, currentfixture);
				}
			};
		else return super.requestActor(x, y, save);
	}

}
