/*
 * Game-specific subclass of ZaltaRo that fills in the base class's lifecycle callbacks. The
 * constructor hands over the TAGS and EVENTS enums, and configureStageClasses maps stage slots to
 * the gameplay stage and its HUD. SCComponentLevelLister is registered both as a user component
 * and with the service registry. Loading a scenario makes sure the "utrata10" and "utrata20" flags
 * exist in the project config and saves it, and dispose saves it again. Static helpers build
 * per-level config keys and unlock achievements.
 */
package gamelogic.supercut;

import axl.actors.generators.sensors.BodySensor;
import axl.components.GeneratorComponent;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.core.ServiceRegistry;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import game.render.ClippedBatchStatus;
import axl.scenarios.ScenarioType;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import export.base.adapters.internal.NotificationsAdapter;

import zaltaro.ZaltaRo;

public class SC extends ZaltaRo {
	public static final boolean tracenie_kulek = false;

	public static int liczbapoziomow = 0;

	public static int ostatnipoziom = -1;
	public static int plansza8 = 0;
	public static boolean zlicz = false;

	public static boolean utrata10 = false;
	public static boolean utrata20 = false;

	/**
	 * Reads the flag from the project config's boolean store, so a key that was never written
	 * counts as false.
	 */
	public boolean isPurchasedCache(String s) {
		return ProjectManager.project.getLogic().getConfig().getBool(s, false);
	}

	@Override
	public void onRewarded(String rewardId, int rewardAmount) {
	}

	/**
	 * Clearing the static notifications list here means each new instance starts with nothing
	 * queued.
	 */
	public SC() {
		tagClass = TAGS.class;
		eventClass = EVENTS.class;
		notifications.clear();

	}

	@Override
	public void onLoadEndScenario(DefinitionScenario previousScenario, DefinitionScenario scenario, Array<ScenarioStage> stages) {
		super.onLoadEndScenario(previousScenario, scenario, stages);
		// Each loss flag is added only when it is missing, so a saved true value survives reloads;
		// one save follows both checks.
		if (!ProjectManager.project.getLogic().getConfig().boolMap.containsKey("utrata10")) {
			ProjectManager.project.getLogic().getConfig().boolMap.put("utrata10", false);
		}
		if (!ProjectManager.project.getLogic().getConfig().boolMap.containsKey("utrata20")) {
			ProjectManager.project.getLogic().getConfig().boolMap.put("utrata20", false);
		}
		ProjectManager.project.getLogic().getConfig().save();
	}

	@Override
	public void onLoadEndStage(ScenarioStage scenarioStage) {
		super.onLoadEndStage(scenarioStage);
	}


	@Override
	public void onStartContactGenerator(GeneratorComponent generatorComponent, BodySensor keyHolder, DestructibleStage stage, Contact contact, BodySensor other) {

	}

	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> stages) {
		// ObjectMap.put overwrites any class already mapped to keys 2 and 3.
		stages.put(2, SCGameplayStage.class);
		stages.put(3, SCGameplayStageHud.class);
	}

	@Override
	public boolean checkTransaction(String id) {
		// Returns false on every path; with a purchase manager present and a non-null id, it only
		// requests product information for that id.
		if ((PurchaseSystem.hasManager() || ProjectManager.isProjectReady()) && id != null) {
			if (PurchaseSystem.hasManager()) {
				PurchaseSystem.getInformation(id);
				return false;
			}
		}
		return false;
	}

	@Override
	public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> clazz) {
		// Adds the level-lister component to the shared static list that ZaltaRo keeps.
		ZaltaRo.registeredUserComponents.add(SCComponentLevelLister.class);
	}

	@Override
	public void onLoadProjectKryo(ServiceRegistry serviceRegistry) {
		// Pairs the level-lister component class with the fixed registration number 9501.
		serviceRegistry.register(SCComponentLevelLister.class, 9501);
	}

	@Override
	public void onFinishedLoadingAssets() {
		super.onFinishedLoadingAssets();
	}

	/**
	 * Config key of a level within its world.
	 */
	public static String getKey(DefinitionProjectWorldItem item, DefinitionProjectLevel level) {
		// For a world with UUID w1 and a level with UUID l2 this yields "worldlevel=w1.l2"; if
		// either argument is null, every such call shares the one key "nullset_world_level".
		return (item != null && level != null) ? "worldlevel" + "=" + item.getUUID() + "." + level.getUUID() : "nullset_world_level";
	}

	@Override
	public void actStep(float step, float frameDelta, DestructibleStage stage) {

	}


	enum EVENTS {

		onCreateBall, onDestroyBall, undefined
	}

	/**
	 * The config is saved after the unlock request whatever that request does.
	 */
	public static void addAchievement(String id) {
		ClippedApplication.instance.getExportAdapter().getGameServices().unlockAchievement(id);
		ProjectManager.project.getLogic().getConfig().save();
	}

	public enum TAGS {
		undefined,

		LEVEL_LISTER_EPISODE_NAME,

		LEVEL_LISTER_EPISODE_PATH,

		NEXT_LEVEL_BUTTON,

		PLAYER,

	}



	/**
	 * Static, so all instances share one list, emptied by each constructor.
	 */
	static final Array<NotificationsAdapter.NotificationData> notifications = new Array<>();
	public static boolean fullUnlock = false;

	@Override
	public void onBackPressed(DestructibleStage group) {
		// In the main menu, Back clears every stage, resets the render batch status and exits the
		// app; anywhere else it loads the project's autostart scenario.
		if (ScreenScenarioManager.getCurrentScenario().tp == ScenarioType.MAINMENU) {
			ClippedApplication.instance.stageManager.clearAllStages();
			GameApplication.creating = true;
			ClippedBatchStatus.reset();
			Gdx.app.exit();
		} else {
			ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.list.get(ProjectManager.project.getAutostartScenarioIndex()), true);
		}
	}

	private float timeNotificationHandler;

	@Override
	public void act(float delta) {

		super.act(delta);
	}

	@Override
	public void dispose() {
		// Saving before the base class disposes keeps flags changed during play.
		ProjectManager.project.getLogic().getConfig().save();
		super.dispose();
	}

	@Override
	public PurchaseManagerConfig getPurchaseConfig() {
		// Builds a fresh default config on each call, with nothing added to it.
		PurchaseManagerConfig config = new PurchaseManagerConfig();
		return config;
	}
}
