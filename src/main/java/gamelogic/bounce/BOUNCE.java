package gamelogic.bounce;

import axl.actors.AnchoredActor;
import axl.components.GeneratorComponent;
import axl.actors.generators.sensors.BodySensor;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.enums.IAP_CONSTANTS;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.core.ServiceRegistry;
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

/**
 * Game logic of the red-ball platformer: the RED_BALL actor collects every MONETA coin to unlock
 * the EXIT. Levels are picked on a BOUNCEComponentLevelLister; the stage being played is kept in
 * playingScene for the key handling of BOUNCEStageSimulation.
 */
public class BOUNCE extends ZaltaRo {

    public static int currentScoreMax = 0;
    /**
     * Index of the level picked on the level lister.
     */
    public static int currentLevel = 0;
    public static float tutorialTime = 0;

    public transient BOUNCEStageSimulation playingScene;

    enum EVENTS {
        undefined
    }

    public enum TAGS {
        undefined,
        RED_BALL,
        EXIT,
        MONETA,
        LEVEL_LISTER_EPISODE_NAME,
        LEVEL_LISTER_EPISODE_PATH
    }

    public BOUNCE() {
        tagClass = TAGS.class;
        eventClass = EVENTS.class;
    }

    @Override
    public void onRewarded(String unitId, int rewardValue) {
    }

    /**
     * The built stage is remembered in playingScene when it is a BOUNCEStageSimulation.
     */
    @Override
    public ScenarioStage requestStageSimulation(Savefile savefile, DefinitionScenarioStageOptions options) {
        ScenarioStage stage = super.requestStageSimulation(savefile, options);
        if (stage instanceof BOUNCEStageSimulation) playingScene = (BOUNCEStageSimulation) stage;
        return stage;
    }

    @Override
    public AnchoredActor requestActor(float spawnX, float spawnY, ExplosionSaveable saveAble, DestructibleStage stage) {
        if (saveAble.actorTAG.equalsIgnoreCase(TAGS.RED_BALL.toString())) return new ActorRedBall(spawnX, spawnY, saveAble, stage);
        return super.requestActor(spawnX, spawnY, saveAble, stage);
    }

    public static String getKey(DefinitionProjectWorldItem world, DefinitionProjectLevel levelu) {
        if (world == null || levelu == null) return "nullset_world_level";
        return "worldlevel=" + world.getUUID() + "." + levelu.getUUID();
    }

    /**
     * Sets currentLevel to the position of the level with this id in the current world; an
     * unknown id leaves it as it is.
     */
    public static void getLevel(String levelID) {
        DefinitionProjectWorldItem world = ScreenScenarioManager.getCurrentWorld();
        if (world == null || levelID == null) return;
        for (int i = 0; i < world.levels.size(); i++) {
            if (levelID.equals(world.levels.get(i).levelID)) {
                currentLevel = i;
                return;
            }
        }
    }

    @Override
    protected void configureStageClasses(ObjectMap<Integer, Class<?>> mappings) {
        mappings.put(2, BOUNCEStageSimulation.class);
    }

    @Override
    public PurchaseManagerConfig getPurchaseConfig() {
        return new PurchaseManagerConfig();
    }

    @Override
    public void onStartContactGenerator(GeneratorComponent sourceGenerator, BodySensor sourceSensor, DestructibleStage stage, Contact contact, BodySensor targetSensor) {
    }

    @Override
    public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> array) {
        registeredUserComponents.add(BOUNCEComponentLevelLister.class);
        registeredUserComponents.add(BOUNCEComponentTestText.class);
    }

    @Override
    public void onLoadProjectKryo(ServiceRegistry serviceRegistry) {
        serviceRegistry.register(BOUNCEDefinition.class, 9537);
        serviceRegistry.register(BOUNCEComponentLevelLister.class, 9538);
        serviceRegistry.register(BOUNCEComponentTestText.class, 9539);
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
