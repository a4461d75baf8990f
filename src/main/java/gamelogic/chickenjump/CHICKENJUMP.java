/*
 * Game-logic hooks for the chicken-jump game on the ZaltaRo base. The constructor gives the base
 * this game's TAGS and EVENTS enums. Stage id 2 is bound to the play stage, and the player
 * particle class is added to the base's particle registry. The back key follows the same pattern
 * as the dragon game: one interstitial on the main menu, then exit; elsewhere, a return to the
 * autostart scenario.
 */
package gamelogic.chickenjump;

import axl.components.GeneratorComponent;
import axl.actors.generators.sensors.BodySensor;
import game.core.GameApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import axl.enums.IAP_CONSTANTS;
import game.render.ClippedBatchStatus;
import axl.scenarios.ScenarioType;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.ZaltaRo;

public class CHICKENJUMP extends ZaltaRo {
	public enum TAGS{
		undefinedTag,
		chicken,
		enemy,
		spawner,
		score,
		lifesLeft,
		dragon
	}
	enum EVENTS{
		undefinedEvent
	}
	
	/**
	 * Stays true once the exit interstitial has been shown, so the next main-menu back press exits
	 * instead.
	 */
	private boolean interestialOnExitDisplayed=false;
	
	public CHICKENJUMP(){
		tagClass = TAGS.class;
		eventClass = EVENTS.class;
		
	}
	
	@Override
	public PurchaseManagerConfig getPurchaseConfig() {
		// Callers get null rather than a config, so this game supplies no purchase setup.
		return null;
		
	}

	@Override
	public void onStartContactGenerator(GeneratorComponent component,BodySensor sensor, DestructibleStage currentStage, Contact contact, BodySensor other) {
		
	}

	@Override
	public void onRegisterUserComponents(Array<Class<?extends DefinitionComponent>> list) {
		
	}

	@Override
	public void onBackPressed(game.stages.DestructibleStage stageee) {
		
		if (ScreenScenarioManager.getCurrentScenario().tp==ScenarioType.MAINMENU){
			//showing advert
			boolean removeads = ProjectManager.project.getLogic().getConfig().getBool(IAP_CONSTANTS.removeads.toString(), false);
			if (!interestialOnExitDisplayed && !removeads && GameApplication.instance.getExportAdapter().getAdsAdapter()!=null){
				System.out.println("Clipped.handle.getResolver().getAdsAdapter()="+GameApplication.instance.getExportAdapter().getAdsAdapter());
				if (GameApplication.instance.getExportAdapter().getAdsAdapter()!=null){
					// The second argument is false here, unlike in the dragon game's matching
					// call.
					GameApplication.instance.getExportAdapter().getAdsAdapter().showInterstitial("onExit", false);
					interestialOnExitDisplayed=true;
				}
			}else{
				GameApplication.instance.stageManager.clearAllStages();
	  			GameApplication.creating=true;
				ClippedBatchStatus.release();
				Gdx.app.exit();
			}
		}else{
			//go to first scenario
			ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.list.get(ProjectManager.project.getAutostartScenarioIndex()), true);
		}
	}

	@Override
	public void onRewarded(String id, int amount) {
		
	}

	@Override
	public void onFinishedLoadingAssets() {
		super.onFinishedLoadingAssets();
		
	}
	
	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> list) {
		// Only stage id 2 gets a custom class here; other ids are left to the base.
		list.put(2, CHICKENJUMPStageSimulationPlay0.class);
	}

	@Override
	public ScenarioStage requestStageSimulation(Savefile saveFile, DefinitionScenarioStageOptions options) {
		return super.requestStageSimulation(saveFile, options);
	}

	@Override
	public void onRegisterUserAdvancedParticles_custom() {
		super.onRegisterUserAdvancedParticles_custom();
		// Appended after the base registrations so the player particle is registered alongside
		// them.
		registeredUserParticleClasses.add(CHICKENJUMPPlayer0.class);
	}
}
