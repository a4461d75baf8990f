/*
 * Game-logic hooks for the dragon game, plugged into the ZaltaRo base. The constructor hands the
 * base the TAGS and EVENTS enum types. The other overrides fill the base's registries: stage
 * classes by numeric id, particle and component classes, and integer ids for the dragon data
 * classes. At run time it decides what the back key does and, after each scenario load, stacks a
 * debug stage on top.
 */
package gamelogic.catchthedragon;

import axl.actors.AnchoredActor;
import axl.components.ComponentSpawn;
import axl.components.GeneratorComponent;
import axl.actors.generators.sensors.BodySensor;
import game.core.GameApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.core.ServiceRegistry;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionScenario;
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
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.ZaltaRo;

public class LogicCatchTheDragon extends ZaltaRo {
	public DragonPlayer player = new DragonPlayer();

	/**
	 * Set once the first exit interstitial has been shown. Nothing shown clears it, so from then
	 * on a main-menu back press exits.
	 */
	private boolean interestialOnExitDisplayed=false;
	public enum TAGS{
		undefined,
		DRAGON,
		ROCK,
		HUD_ROCK,
		HUD_PULL_LEFT,
		HUD_PULL_RIGHT,
		DRAGON_HOLDER,
		DRAGON_FIRE,
		FOOT,
		CAVE,
		TOWER,
		MINIONEK,
		PATH_FLY,
		BULLET_ITEM,
		HUD_BUTTON_ATTACK,
		HUD_BUTTON_SHIELD,
		KREW_ZE_SMOKA,
		DESTRUCTIBLE_KLADKA_WIEZA,
		playerSpellButton_currentWeaponRain,
		playerSpellButton_blizzard,
		playerSpellButton_lightning,
		playerSpellButton_pushaway,
		playerSpellButton_freeze_dragon,
		BULLET_ITEM_SPELL_PLAYER
	}
	enum EVENTS{
		undefined
	}
	
	
	
	public LogicCatchTheDragon(){
		// Gives the base the enum types that list this game's tag and event names.
		tagClass = TAGS.class;
		eventClass = EVENTS.class;
	}
	






	@Override
	public void onRewarded(String id, int amount) {
		
	}


	@Override
	public void onBackPressed(game.stages.DestructibleStage stageee) {
		
		// In the main menu, the first back press shows an interstitial unless the removeads flag
		// is set. A later press, or any press with removeads set or no ads adapter, shuts down. Outside the main
		// menu, back loads the autostart scenario.
		if (ScreenScenarioManager.getCurrentScenario().tp==ScenarioType.MAINMENU){
			// Reads the removeads flag from the logic config, defaulting to false when it was
			// never stored.
			boolean removeads = ProjectManager.project.getLogic().getConfig().getBool(IAP_CONSTANTS.removeads.toString(), false);
			if (!interestialOnExitDisplayed && !removeads && GameApplication.instance.getExportAdapter().getAdsAdapter()!=null){
				System.out.println("Clipped.handle.getResolver().getAdsAdapter()="+GameApplication.instance.getExportAdapter().getAdsAdapter());
				if (GameApplication.instance.getExportAdapter().getAdsAdapter()!=null){
					GameApplication.instance.getExportAdapter().getAdsAdapter().showInterstitial("onExit", true);
					interestialOnExitDisplayed=true;
				}
			}else{
				// Stages are cleared before the batch status is released. Gdx.app.exit only
				// requests shutdown, which libGDX carries out after the current frame.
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
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> list) {
		// Keys are stage ids bound to these classes; ids 2 to 5 are taken here. Each id must
		// appear once, since ObjectMap.put replaces an earlier value for the same key.
		list.put(2, DragonStageGameplay.class);
		list.put(3, DragonStageGameplayHud.class);
		list.put(4, DragonStageWindowSystem.class);
		list.put(5, DragonStageGameplay1_Wieza.class);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public PurchaseManagerConfig getPurchaseConfig() {
		// A new config is built on every call and no products are added to it.
		PurchaseManagerConfig config = new PurchaseManagerConfig();
		return config;
	}

	@Override
	public boolean checkTransaction(String identifier) {
		// Reports false for every identifier.
		return false;
	}

	@Override
	public void onRegisterUserComponents(Array<Class<?extends DefinitionComponent>> list) {
		// Makes the HUD text spawner component available by adding it to the inherited registry.
		registeredUserComponents.add(DragonComponentHudTextSpawner.class);
	}



	@Override
	public void onRegisterUserAdvancedParticles_custom() {
		// The base registrations run first, then the three dragon bullet particle classes are
		// appended after them.
		super.onRegisterUserAdvancedParticles_custom();
		registeredUserParticleClasses.add(DragonBullet.class);
		registeredUserParticleClasses.add(DragonBulletFire.class);	
		registeredUserParticleClasses.add(DragonBulletSpinePlayer.class);

	}
	@Override
	public Body spawnAdvancedParticle(ComponentSpawn spawner, AnchoredActor anchor,DestructibleStage stage,float x, float y) {
		// Adds nothing to the base spawn; the returned body comes straight from ZaltaRo.
		return super.spawnAdvancedParticle(spawner, anchor, stage, x, y);
	}

	@Override
	public void onLoadProjectKryo(ServiceRegistry serviceManager) {
		// Binds each class to a fixed integer id. The ids used here, 9530 to 9539 and 9600, are
		// all distinct and must stay so.
		serviceManager.register(DragonDefinition.class, 9530);
		serviceManager.register(DragonParametry.class, 9531);
		serviceManager.register(DragonParametry.abilities.class, 9533);
		serviceManager.register(DragonParametry.dragon_classess.class,9532);
		serviceManager.register(DragonParametry.dragon_spells.class, 9534);
		serviceManager.register(DragonParametry.dragon_weapons.class, 9535);
		serviceManager.register(DragonParametry.materials.class, 9536);
		serviceManager.register(DragonParametry.potions.class, 9537);
		serviceManager.register(DragonParametry.resources.class, 9538);
		serviceManager.register(DragonParametry.player_weapons.class, 9539);
		//DRAGON GAME
		serviceManager.register(DragonComponentHudTextSpawner.class, 9600);
	}


	@Override
	public void onStartContactGenerator(GeneratorComponent component,BodySensor sensor, DestructibleStage currentStage, Contact contact, BodySensor other) {
		
	}

	@Override
	public void onLoadEndScenario(DefinitionScenario old,DefinitionScenario target, Array<ScenarioStage> newStages) {
		super.onLoadEndScenario(old, target, newStages);
		// A debug stage is built and added at layer 100 after every scenario load, on top of that
		// scenario's stages.
		// The stage needs a scene of its own (an empty one, named after it) to be built and found.
		Savefile debugFile = new Savefile();
		debugFile.filename = DragonStageDebug.class.getSimpleName();
		ScenarioStage s = new DragonStageDebug(debugFile,new DefinitionScenarioStageOptions());
		s.applyFromSaveFile(debugFile);
		GameApplication.instance.stageManager.addStage(s,100);
	}
}
