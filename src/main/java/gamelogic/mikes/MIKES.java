package gamelogic.mikes;

import axl.actors.generators.sensors.BodySensor;
import axl.components.GeneratorComponent;
import axl.editor.io.DefinitionComponent;
import axl.enums.IAP_CONSTANTS;
import axl.scenarios.ScenarioType;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.core.ServiceRegistry;
import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.ZaltaRo;

/**
 * Game logic of the Santa sleigh game: Santa flies over a turning planet, drops gifts into the
 * houses and dodges enemies. The run's state is kept in statics that the gameplay stage resets on
 * load and the HUD reads; the tunables are copied from the MIKESSantaDefinition of the "opcje"
 * actor by MIKESAktorSanta.
 */
public class MIKES extends ZaltaRo {

	public static int CURRENT_COIN_COUNT = 0;
	/**
	 * Gifts delivered in this run; each house hit adds MNOZNIK.
	 */
	public static int CURRENT_GIFT_COUNT = 0;
	/**
	 * Stored totals ("coins", "gifts", "giftshard"), read by the HUD.
	 */
	public static int MAX_COIN_COUNT = 0;
	public static int MAX_GIFT_COUNT = 0;
	public static int MAX_GIFT_COUNT_HARD = 0;
	public static int MNOZNIK = 1;

	/**
	 * Seconds for one turn of the planet at the start of a run.
	 */
	public static float CZAS_OBROTU = 150;
	public static float MIKOLAJ_MIN = 50;
	public static float MIKOLAJ_MAX = 270;
	public static float MIKOLAJ_VDOL = 50;
	public static float MIKOLAJ_VGORA = 50;
	public static float czasGry = 0;
	/**
	 * Seconds left of the pick-ups; counted down by the gameplay stage.
	 */
	public static float autoshoot = 0;
	public static float niesmiertelny = 0;

	public static boolean koniec = false;
	public static boolean stop = false;
	/**
	 * Set while the gift button is held.
	 */
	public static boolean zrzut = false;
	public static boolean POZIOM_HARD = false;

	static final String LEADERBOARD_BEST = "LEADERBOARD_ID_BEST";
	static final String LEADERBOARD_BEST_HARD = "LEADERBOARD_ID_BEST_HARD";
	static final String LEADERBOARD_GIFTS = "LEADERBOARD_ID_GIFTS";
	static final String LEADERBOARD_GIFTS_HARD = "LEADERBOARD_ID_GIFTS_HARD";
	static final String LEADERBOARD_GIFTS_TOTAL = "LEADERBOARD_ID_GIFTS_TOTAL";
	static final String ACHIEVEMENT_PLAYTIME = "ACHIEVEMENT_ID_";

	enum EVENTS {
		undefined
	}

	public enum TAGS {
		undefined,
		HUD_PREZENT,
		MIKOLAJ,
		OGNIE,
		SANIE,
		TLO1,
		TLO2,
		TLO3,
		TLO4,
		WROG_CHMORA,
		ZIEMIA_SNIEG
	}

	public MIKES() {
		tagClass = TAGS.class;
		eventClass = EVENTS.class;
	}

	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> mappings) {
		mappings.put(2, MIKESStageSimulation.class);
		mappings.put(3, MIKESStageSimulationHud.class);
		mappings.put(4, MIKESStageSimulationNew.class);
		mappings.put(5, MIKESStageSimulationProper.class);
	}

	@Override
	public void onLoadProjectKryo(ServiceRegistry serviceRegistry) {
		serviceRegistry.register(MIKESSantaDefinition.class, 9530);
	}

	@Override
	public PurchaseManagerConfig getPurchaseConfig() {
		return new MIKES_IAP();
	}

	@Override
	public void onStartContactGenerator(GeneratorComponent sourceGenerator, BodySensor sourceSensor, DestructibleStage stage, Contact contact, BodySensor targetSensor) {
	}

	@Override
	public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> array) {
	}

	/**
	 * A watched rewarded ad lets the run that just ended go on.
	 */
	@Override
	public void onRewarded(String unitId, int rewardValue) {
		for (ScenarioStage stage : GameApplication.instance.stageManager.stages) {
			if (stage instanceof MIKESStageSimulation) {
				((MIKESStageSimulation) stage).continueGame();
			}
		}
	}

	public static void addAchievement(String achievementID) {
		GameApplication.instance.getExportAdapter().getGameServices().unlockAchievement(achievementID);
		ProjectManager.project.getLogic().getConfig().save();
	}

	/**
	 * The best run of the current mode.
	 */
	public static void addLeaderBoard(int score) {
		GameApplication.instance.getExportAdapter().getGameServices().submitScore(POZIOM_HARD ? LEADERBOARD_BEST_HARD : LEADERBOARD_BEST, score);
	}

	/**
	 * A play-time achievement, unlocked once: the config keeps "MIKES.ach_" + number, like the
	 * invite achievement of the HUD.
	 */
	public static void czasGranie(int number) {
		String key = "MIKES.ach_" + number;
		if (ProjectManager.project.getLogic().getConfig().getNumber(key, -1) <= 0) {
			ProjectManager.project.getLogic().getConfig().setNumber(key, 1, false);
			addAchievement(ACHIEVEMENT_PLAYTIME + number);
		}
	}

	/**
	 * All gifts delivered in the current mode.
	 */
	public static void liczbaPrezentow(int gifts) {
		GameApplication.instance.getExportAdapter().getGameServices().submitScore(POZIOM_HARD ? LEADERBOARD_GIFTS_HARD : LEADERBOARD_GIFTS, gifts);
	}

	/**
	 * All gifts delivered in both modes.
	 */
	public static void liczbaPrezentowSuma(int gifts) {
		GameApplication.instance.getExportAdapter().getGameServices().submitScore(LEADERBOARD_GIFTS_TOTAL, gifts);
	}

	private boolean interestialOnExitDisplayed = false;

	/**
	 * On the main menu the first press shows the exit interstitial (unless ads were removed) and
	 * the next one quits; anywhere else it goes back to the autostart scenario.
	 */
	@Override
	public void onBackPressed(DestructibleStage currentStage) {
		if (ScreenScenarioManager.getCurrentScenario().tp == ScenarioType.MAINMENU) {
			boolean no_ads = ProjectManager.project.getLogic().getConfig().getBool(IAP_CONSTANTS.removeads.toString(), false);
			if (interestialOnExitDisplayed || no_ads || GameApplication.instance.getExportAdapter().getAdsAdapter() == null) {
				ClippedApplication.instance.stageManager.clearAllStages();
				GameApplication.creating = true;
				ClippedBatchStatus.disposeAll();
				Gdx.app.exit();
			} else {
				if (GameApplication.instance.getExportAdapter().getAdsAdapter() != null) {
					GameApplication.instance.getExportAdapter().getAdsAdapter().showInterstitial("onExit", false);
					interestialOnExitDisplayed = true;
				}
			}
		} else
			ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.list.get(ProjectManager.project.getAutostartScenarioIndex()), true);
	}
}
