/*
 * Game logic for the pay-to-win project, built on ZaltaRo. The constructor hands the TAGS and
 * EVENTS enums to the base class. Purchase state is read from boolean config entries keyed by SKU.
 * The config is written out when the logic is disposed. Back on the main menu tears everything
 * down and quits; anywhere else it reloads the autostart scenario.
 */
package gamelogic.paytowin;

import axl.components.GeneratorComponent;
import axl.actors.generators.sensors.BodySensor;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import game.core.GameApplication;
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
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import export.base.adapters.internal.NotificationsAdapter;

import zaltaro.ZaltaRo;

/**
 * Game logic for this project. It handles the back button, saves the config on dispose, and
 * provides a purchase-check hook; most other hooks defer to ZaltaRo.
 */
public class PTW extends ZaltaRo {
    private float timeNotificationHandler;
    public static final boolean tracenie_kulek = false;
    static final com.badlogic.gdx.utils.Array<NotificationsAdapter.NotificationData> notifications = new com.badlogic.gdx.utils.Array<NotificationsAdapter.NotificationData>();

    /**
     * Answers from the local config only, using the SKU itself as the key. An SKU that was never
     * stored reads as false.
     */
    public boolean isPurchasedCache(String sku) {
        return (ProjectManager.project.getLogic().getConfig().getBool(sku, false));
    }

    public PTW() {
        super();
        // The base class reads the tag and event vocabularies from these class objects.
        tagClass = TAGS.class;
        eventClass = EVENTS.class;

    }


    @Override
    public void onLoadEndScenario(DefinitionScenario previousScenario, DefinitionScenario scenario, Array<ScenarioStage> stages) {
        super.onLoadEndScenario(previousScenario, scenario, stages);
    }

    @Override
    public void onLoadEndStage(final ScenarioStage lastScenario) {
        super.onLoadEndStage(lastScenario);
    }

    @Override
    protected void configureStageClasses(ObjectMap<Integer, Class<?>> stageClasses) {

    }

    @Override
    public boolean checkTransaction(String authorization_code) {
        // Asks PurchaseSystem for information only when a purchase manager exists and a code is
        // given. Whatever that call yields, the method returns false.
        if (PurchaseSystem.hasManager() || ProjectManager.isProjectReady()) {

            if (authorization_code != null) {
                if (PurchaseSystem.hasManager()) {
                    PurchaseSystem.getInformation(authorization_code);
                }
            }
        }

        return false;
    }


    @Override
    public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> userComponentsClasses) {
    }

    @Override
    public void onLoadProjectKryo(ServiceRegistry kryo) {
    }

    @Override
    public void onFinishedLoadingAssets() {
        super.onFinishedLoadingAssets();
    }

    /**
     * For example, a world with UUID w1 and a level with UUID l2 give "worldlevel=w1.l2". Any null
     * argument gives the one fixed key "nullset_world_level", so every incomplete pair shares it.
     */
    public static String getKey(DefinitionProjectWorldItem world, DefinitionProjectLevel level) {
        if ((world != null) && (level != null))
            return "worldlevel=" + world.getUUID() + "." + level.getUUID();
        else return "nullset_world_level";
    }


    @Override
    public void actStep(float step, float frameDelta, DestructibleStage stageSimulation) {

    }

    @Override
    public void act(float delta) {
        super.act(delta);


    }


    @Override
    public void onBackPressed(DestructibleStage stage) {
        // On the main menu, stages are cleared and the shared batch is ended before Gdx.app.exit,
        // so no open batch outlives the app.
        if (ScreenScenarioManager.getCurrentScenario().tp == ScenarioType.MAINMENU) {
            GameApplication.instance.stageManager.clearAllStages();
            GameApplication.creating = true;
            ClippedBatchStatus.endBatch();

            Gdx.app.exit();
        }
        else {
            // Anywhere else, back loads the scenario at the project's autostart index.
            ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.list.get(ProjectManager.project.getAutostartScenarioIndex()), true);
        }

    }

    @Override
    public void dispose() {
        // Saves the config before super.dispose runs, while the logic's config is still reachable.
        ProjectManager.project.getLogic().getConfig().save();
        super.dispose();

    }

    @Override
    public PurchaseManagerConfig getPurchaseConfig() {
        // Returns a config with nothing added to it here.
        PurchaseManagerConfig purchaseManagerConfig = new PurchaseManagerConfig();

        return purchaseManagerConfig;
    }

    @Override
    public void onStartContactGenerator(GeneratorComponent g, BodySensor myactor, DestructibleStage stageSimulation, Contact contact, BodySensor actorOther) {

    }

    public enum TAGS {
        undefined
    }

    @Override
    public void onRewarded(final String name, final int amount) {
    }

    /**
     * Event names offered for ball creation and destruction, plus undefined.
     */
    enum EVENTS {
        onCreateBall,
        onDestroyBall,
        undefined
    }
}
