package game.core;

import axl.actors.AnchoredActor;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.actors.generators.sensors.BodySensor;
import axl.actors.actions.ActorAction;
import axl.ball.SpawnedBallActor;
import axl.components.ComponentSpawn;
import axl.components.GeneratorComponent;
import axl.editor.io.AdUnitConfig;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;
import zaltaro.GameConfigBase;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The game logic of a project (DefinitionProject.getLogic()). The project instantiates one of
 * GameApplication.gameLogicClasses and the engine calls back into it while it loads, runs scenarios
 * and stages, simulates physics and handles purchases.
 */
public interface GameListener {

	/**
	 * Called once the project file is read; a logic registers its own classes for scene files
	 * here, with fixed IDs.
	 */
	void onLoadProjectKryo(ServiceRegistry kryo);

	/**
	 * Called once all queued project assets are loaded.
	 */
	void onFinishedLoadingAssets();

	/**
	 * The player's saved progress and settings.
	 */
	GameConfigBase getConfig();

	/**
	 * The enum class of the logic's actor tags.
	 */
	Class<?> getTAG();

	/**
	 * The enum class of the logic's events.
	 */
	Class<?> getEVENTS();

	/**
	 * Stage classes keyed by the savefile's stageClassID.
	 */
	ObjectMap<Integer, Class<?>> getDeclaredStageClasses();

	/**
	 * Puts the logic's ad units into fill, keyed by location.
	 */
	void getDeclaredAdUnits(ObjectMap<String, AdUnitConfig> fill);

	/**
	 * Adjust event tokens keyed by event name.
	 */
	ObjectMap<String, String> getAdjustEvents();

	Array<PhysicsContactAction> definePhysicsActionsSystem();

	Array<Class<? extends SpawnedBallActor>> getRegisteredParticleClasses_custom();

	Array<Class<? extends ActorAction>> getRegisteredActions_custom();

	void onRegisterUserAdvancedParticles_custom();

	void onRegisterClippedActions_custom();

	void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> components);

	/**
	 * Builds the actor for a saved object placed at x, y on the stage.
	 */
	AnchoredActor requestActor(float x, float y, ExplosionSaveable save, DestructibleStage stage);

	/**
	 * Builds the stage for a scene file.
	 */
	ScenarioStage requestStageSimulation(Savefile file, DefinitionScenarioStageOptions options);

	/**
	 * Creates the body of one advanced particle of a spawn component.
	 */
	Body spawnAdvancedParticle(ComponentSpawn spawn, AnchoredActor anchor, DestructibleStage stage, float x, float y);

	/**
	 * Called every frame.
	 */
	void act(float delta);

	/**
	 * Called for every physics step of a stage.
	 */
	void actStep(float step, float frameDelta, DestructibleStage stage);

	/**
	 * Whether the product with this identifier is bought.
	 */
	boolean checkTransaction(String identifier);

	/**
	 * The offers the shop installs, or null when the logic sells nothing.
	 */
	PurchaseManagerConfig getPurchaseConfig();

	void onLoadEndScenario(DefinitionScenario previousScenario, DefinitionScenario scenario, Array<ScenarioStage> stages);

	void onLoadEndStage(ScenarioStage stage);

	/**
	 * The back key reached the stage and no actor used it.
	 */
	void onBackPressed(DestructibleStage stage);

	/**
	 * A generator component's sensor started touching another body.
	 */
	void onStartContactGenerator(GeneratorComponent component, BodySensor sensor, DestructibleStage stage, Contact contact, BodySensor other);

	/**
	 * Saves what the logic keeps, such as the player's config.
	 */
	void dispose();
}
