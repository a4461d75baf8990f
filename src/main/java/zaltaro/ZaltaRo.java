/*
 * Abstract base game listener that a project subclasses; the subclass must at least supply
 * configureStageClasses. It registers the particle classes, the single physics contact action and
 * the stage classes, keeping them in static collections shared by all instances. It loads the game
 * config lazily and saves it on dispose. After assets load, it installs an in-app purchase
 * observer when offers are configured. It spawns circular particle bodies, and it builds stages
 * and particle actors by reflection from registered classes.
 */
package zaltaro;

import axl.actors.AnchoredActor;
import axl.box2d.FixtureDefClipped;
import axl.components.ComponentSpawn;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.GameListener;
import game.core.ProjectManager;
import game.core.ServiceRegistry;
import axl.editor.io.AdUnitConfig;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.multiplayer.MultiplayerStage;
import game.stages.CustomizeTextStage;
import game.stages.DefaultStage;
import game.stages.DestructibleStage;
import game.stages.LeaderboardStage;
import game.stages.NullStage;
import game.stages.PhysicsDemoStage;
import game.stages.ScenarioStage;
import axl.ball.SpawnedBallActor;
import axl.actors.actions.ActorAction;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import export.base.adapters.api.RewardListener;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class ZaltaRo implements GameListener, RewardListener {

    /**
     * Called last in getDeclaredStageClasses, so an entry put here under an existing key replaces
     * the built-in class for that ID.
     */
    protected abstract void configureStageClasses(ObjectMap<Integer, Class<?>> pMap);

    /**
     * Keyed by simple class name; definePhysicsActionsSystem empties and refills it.
     */
    protected static transient ObjectMap<String, PhysicsContactAction> registeredUserPhysicsContactActions = new ObjectMap<>();

    protected static transient Array<Class<? extends ActorAction>> registeredUserActions = new Array<Class<? extends ActorAction>>();
    /**
     * A class's position in this array is the mBallType value that particleFactory uses to choose
     * it.
     */
    protected static transient Array<Class<? extends SpawnedBallActor>> registeredUserParticleClasses = new Array<Class<? extends SpawnedBallActor>>();
    /**
     * Not assigned in this class; getTAG and getEVENTS return whatever has been stored here, which
     * is null by default.
     */
    public static transient Class<?> tagClass;
    public static transient Class<?> eventClass;
    public static transient Array<Class<? extends DefinitionComponent>> registeredUserComponents = new Array<Class<? extends DefinitionComponent>>();
    private static transient GameListener instance;
    /**
     * Cached config: getConfig creates it on first use, and dispose saves it and clears it.
     */
    GameConfigBase dataCfg;

    @Override
    public ObjectMap<String, String> getAdjustEvents() {
        return new ObjectMap<>();
    }

    @Override
    public void getDeclaredAdUnits(ObjectMap<String, AdUnitConfig> fill) {
 // Keyed by location, so of two ad units sharing a location, the one listed later wins.
 for (AdUnitConfig adUnit : ProjectManager.adUnits) {
     fill.put(adUnit.getLocation(), adUnit);
 }
    }

    @Override
    public void onRewardedFinishFlow(String placement, boolean completedFlow) {

    }

    @Override
    public void onLoadProjectKryo(ServiceRegistry kryo) {
    }

    @Override
    public void onFinishedLoadingAssets() {

        // Reuses the cached config or loads it, then registers this object as the listener for
        // rewarded-ad results.
        dataCfg = getConfig();
        ClippedApplication.instance.getExportAdapter().setRewardedListener(this);

        final PurchaseManagerConfig config = this.getPurchaseConfig();

        // A missing config only logs a message; the purchase setup below is then skipped.
        if (config == null) {
            Gdx.app.log("shop", "offer list not configured , PurchaseManagerConfig is null ");

        }

        // The observer is installed only when a config exists, a purchase manager is present and
        // at least one offer is configured; with zero offers only an error is logged.
        if (config != null && PurchaseSystem.hasManager()) {
            if (config.getOfferCount() > 0) {
                //THE OBSERVER
                PurchaseSystem.install(new PurchaseObserver() {
                    @Override
                    public void handleInstall() {
                        Gdx.app.debug("handleInstall: ", "successfully..");
                    }

                    @Override
                    public void handleInstallError(Throwable e) {

                        Gdx.app.debug("ERROR", "PurchaseObserver: handleInstallError!: " + e.getMessage());

                    }

                    @Override
                    public void handleRestore (Transaction[]transactions){
                        // checkTransaction runs once per ENTITLEMENT offer for every restored
                        // transaction, without matching offer to transaction; with 3 transactions
                        // and 2 entitlement offers it runs 6 times.
                        for (int i = 0; i < transactions.length; i++) {
                            for (int k = 0; k < config.getOfferCount(); k++) {
                                if (config.getOffer(k).getType() == OfferType.ENTITLEMENT) {
                                    checkTransaction(transactions [i].getIdentifier());
                                }
                            }
                        }
                    }

                    @Override
                    public void handleRestoreError (Throwable e){
                        Gdx.app.debug("ERROR", "PurchaseObserver: handleRestoreError!: " + e.getMessage());
                    }

                    @Override
                    public void handlePurchase(com.badlogic.gdx.pay.Transaction transaction) {
                        // The boolean returned by checkTransaction is not used here.
                        checkTransaction(transaction.getIdentifier());

                        Gdx.app.debug("handlePurchase: ", "transaction..." + transaction);

                        ClippedApplication.instance.getExportAdapter().getLogger().log("" + transaction);
                    }

                    @Override
                    public void handlePurchaseError(Throwable e) {
                        Gdx.app.debug("ERROR", "PurchaseObserver: handlePurchaseError!: " + e.getMessage());
                        // Compares the exact message text; either way the message goes to the
                        // export adapter's logger, and the first branch also logs a prefixed line.
                        if ("There has been a Problem with your Internet connection. Please try again later".equals(e.getMessage())) {

                            ClippedApplication.instance.getExportAdapter().getLogger().log("There has been a Problem with your Internet connection. - " + e.getMessage());
                            ClippedApplication.instance.getExportAdapter().getLogger().log(e.getMessage());

                        } else {
                            ClippedApplication.instance.getExportAdapter().getLogger().log(e.getMessage());
                            ClippedApplication.instance.getExportAdapter().getLogger().log(e.getMessage());
                        }

                    }
                    @Override
                    public void handlePurchaseCanceled(){
                        ClippedApplication.instance.getExportAdapter().getLogger().log("Purchase cancelled");
                        ClippedApplication.instance.getExportAdapter().getLogger().log("Transaction cancelled");

                    }
                }, config);
            } else {
                Gdx.app.debug("ERROR", "PurchaseObserver: cannot initialize, no products found");
            }
        }
    }

    @Override
    public boolean checkTransaction(String identifier) {
        return false;
    }

    @Override
    public GameConfigBase getConfig() {
        // On the first call, a new GameConfigBase is replaced by whatever its read() returns;
        // after that the cached object is returned until dispose clears it.
        if (dataCfg == null) {
            dataCfg = new GameConfigBase();
            dataCfg = dataCfg.read();
            return dataCfg;
        } else {
            return dataCfg;
        }
    }

    @Override
    public void act(float delta) {

    }

    @Override
    public Class<?> getTAG() {
        return tagClass;
    }

    @Override
    public Class<?> getEVENTS() {
        return eventClass;
    }

    @Override
    public Body spawnAdvancedParticle(ComponentSpawn pDef, AnchoredActor pAnchor, DestructibleStage pStage, float x, float y) {
        // Half of config_waterRadius, scaled into Box2D units; for example, 20 gives 10 *
        // WORLD_TO_BOX.
        final float radius = (pDef.config_waterRadius / 2) * pStage.WORLD_TO_BOX;
        // The body def returned by services.copy is forced to dynamic and placed at the spawn
        // point converted to box coordinates.
        BodyDef bodyDef = GameApplication.instance.services.copy(pDef.mBodyPhysics.mBodyDef);
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(pStage.convertToBox(x), pStage.convertToBox(y));
        Body body = pStage.box2dworld.createBody(bodyDef);
        CircleShape circle = new CircleShape();

        circle.setRadius(radius);
        FixtureDefClipped fixtureDef = pDef.mFixtureSpawner.createFixtureDef(pDef.mBodyPhysics, pStage);
        fixtureDef.shape = circle;
        Fixture instanceFixture = body.createFixture(fixtureDef);

        // The actor built by the factory becomes the body's user data; if the factory returns
        // null, the user data is null too.
        SpawnedBallActor a = particleFactory(pDef, instanceFixture, body, pStage, pAnchor);
        body.setUserData(a);

        // Box2D copies the shape into the fixture when it is created, so the native circle can be
        // freed once createFixture has returned.
        circle.dispose();
        return body;
    }

    @Override
    public AnchoredActor requestActor(float x, float y, ExplosionSaveable save, DestructibleStage pStage) {


        //TODO CONVERT THIS METHOD TO ABSTRACT ACTORFACTORY
        return pStage.requestActor(x, y, save);
    }

    @Override
    public void actStep(float step, float frameDelta, DestructibleStage pStage) {
    }

    /**
     * Creates the stage through a factory: the class registered in getDeclaredStageClasses() under the
     * savefile's stage class ID (0 when the ID is not positive) is instantiated with (Savefile, DefinitionScenarioStageOptions).
     * Returns null when the instantiation fails.
     */
    @Override
    public ScenarioStage requestStageSimulation(Savefile pFile, DefinitionScenarioStageOptions options) {

        ScenarioStage gameStage = null;

        if (pFile == null)
            throw new GdxRuntimeException("pFile cant be null");

        // A zero or negative ID falls back to 0; for example, -5 becomes 0, which selects
        // DestructibleStage unless configureStageClasses replaced key 0.
        int stageMode = pFile.mSettings.stageClassID;
        if (stageMode <= 0) {
            stageMode = 0;
        }

        // The ID-to-class map is rebuilt on every call, so it always includes the subclass's
        // current entries.
        ObjectMap<Integer, Class<?>> classes = getDeclaredStageClasses();

        //-> instantiate the new stage
        try {

            Gdx.app.setLogLevel(Application.LOG_DEBUG);
            System.out.println("requestStageSimulation -> available classes " + classes.values().toArray());
            System.out.println("requestStageSimulation -> factory target class is ID " + stageMode);
            // An ID with no entry gives null here; the getConstructor call below then throws a
            // NullPointerException, which the catch list does not include.
            Class<?> cl = classes.get(stageMode);
            System.out.println("requestStageSimulation -> factory target class object is  " + cl + "...");
            // The target class needs a public constructor taking (Savefile,
            // DefinitionScenarioStageOptions) in that order.
            Constructor<?> cons = (cl.getConstructor(Savefile.class, DefinitionScenarioStageOptions.class));
            System.out.print("is " + cons);

            Object object = cons.newInstance(pFile, options);
            System.out.print(" instance is " + object);

            gameStage = (ScenarioStage) (object);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
            e.printStackTrace();
        }

        return gameStage;
    }

    @Override
    public void onRegisterUserAdvancedParticles_custom() {
        // Position in this array is the mBallType index used by particleFactory: DefaultBall is 0,
        // RenderBallStretchable is 1. Emptied first, as each opened project registers its logic's own.
        registeredUserParticleClasses.clear();
        registeredUserParticleClasses.add(DefaultBall.class);
        registeredUserParticleClasses.add(RenderBallStretchable.class);
    }

    @Override
    public void onRegisterClippedActions_custom() {
        // Emptied and left empty here, so the base class registers no actor actions.
        registeredUserActions.clear();
    }

    @Override public Array<Class<? extends SpawnedBallActor>> getRegisteredParticleClasses_custom() {
        return registeredUserParticleClasses;
    }

    @Override
    public Array<Class<? extends ActorAction>> getRegisteredActions_custom() {
        return registeredUserActions;
    }

    @Override
    public Array<PhysicsContactAction> definePhysicsActionsSystem() {
        registeredUserPhysicsContactActions.clear();
        // The map holds a single entry, and each call puts in a fresh CutTerrainRadialAction
        // instance before returning the values as an array.
        registeredUserPhysicsContactActions.put(CutTerrainRadialAction.class.getSimpleName(), new CutTerrainRadialAction());
        return registeredUserPhysicsContactActions.values().toArray();
    }

    @Override
    public ObjectMap<Integer, Class<?>> getDeclaredStageClasses() {
        ObjectMap<Integer, Class<?>> map = new ObjectMap<>();
        // Built-in stage IDs; configureStageClasses, called below, may add more or replace these.
        map.put(0, DestructibleStage.class);
        map.put(1, DefaultStage.class);

        map.put(100, LeaderboardStage.class);
        map.put(101, NullStage.class);
        map.put(102, CustomizeTextStage.class);
        map.put(1000, PhysicsDemoStage.class);
        map.put(2000, MultiplayerStage.class);

        configureStageClasses(map);
        return map;
    }


    @Override
    public void dispose() {
        // Saves only a config that was loaded; clearing it makes the next getConfig read it again.
        if (dataCfg != null) {
            dataCfg.save();
            dataCfg = null;
        }
    }

    @Override
    public void onLoadEndScenario(DefinitionScenario previousScenario, DefinitionScenario scenario, Array<ScenarioStage> pStageStack) {

    }

    @Override
    public void onLoadEndStage(ScenarioStage pStage) {
    }

    public static SpawnedBallActor particleFactory(ComponentSpawn pDef, Fixture fixture, Body body, DestructibleStage pStage, AnchoredActor pAnchor) {

        // Looks the class up in the current project's listener, using mBallType as the index; with
        // the defaults, 0 is DefaultBall and 1 is RenderBallStretchable, and an index past the end
        // makes Array.get throw.
        Class<?> clazz = (Class<?>) ProjectManager.project.mGameListener.getRegisteredParticleClasses_custom().get(pDef.mBallType);

        try {
            // Reflection matches parameter types exactly, so the particle class must declare its
            // fourth parameter as Integer; an int parameter gives NoSuchMethodException.
            Constructor<?> cons = (clazz.getConstructor(Fixture.class, Body.class, AnchoredActor.class, Integer.class, DestructibleStage.class));

            return (SpawnedBallActor) cons.newInstance(fixture, body, pAnchor, pDef.mBallType, pStage);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Any reflection failure caught above is printed, and the caller then receives a null
        // actor.
        return null;
    }

}
