/*
 * Game logic for the cartoon project. Its constructor points the framework at its tag and event
 * enums. It maps two stage slots to this project's stage classes and registers two definition
 * classes with fixed serializer ids. Simulation requests for the editor's auto file become a
 * CARTOONStageSim, and every other request goes to the base class. The three touch flags are
 * written by CARTOONStageSimulationHud's button listeners.
 */
package gamelogic.cartoon.v1;

import axl.actors.AnchoredActor;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentSpawn;
import axl.components.GeneratorComponent;
import game.core.ServiceRegistry;
import app.editor.EditorSettings;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.ZaltaRo;

public class CARTOON_A extends ZaltaRo {

	/**
	 * Each flag is true while its HUD button is held. Being transient, the flags are not part of
	 * serialized state.
	 */
	transient public boolean touchingUp = false;
	transient public boolean touchingRight = false;
	transient public boolean touchingLeft = false;

	/**
	 * Classes storing logic tags, events
	 */
	public CARTOON_A() {
		// Tags and events are supplied as enum classes, so their constant names are the values
		// used at runtime.
		this.tagClass = TAGS.class;
		this.eventClass = EVENTS.class;		
	}
	
	@Override
	public AnchoredActor requestActor(float x, float y, ExplosionSaveable saveable, DestructibleStage stage) {
		return super.requestActor(x, y, saveable, stage);
	}
	
	/**
	 * Events.
	 * @category Events
	 */
	enum EVENTS {
		undefinedEvent,
		event0,
		event1,
		event2
		}
	
	/**
	 * Logic tags.
	 * Type in each editor object tag which is used by GameLogic.
	 * @category Tags
	 */
	public enum TAGS
	{
		undefinedTag,

		PLAYER,
		PLAYER_JUMP,
		HUD_JUMP,
		HUD_LEFT,
		HUD_RIGHT
	}
	
	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> classes) {
		classes.put(2, CARTOONStageSim.class);				//gameplay
		classes.put(3, CARTOONStageSimulationHud.class);			//hud
	}
	
	@Override
	public void onLoadProjectKryo(ServiceRegistry serializerRegister) {
		// Serializer registration ids must stay the same between writing and reading data. They
		// must also not collide with other registrations.
		serializerRegister.register(CARTOONDefinition.class,9530);
		serializerRegister.register(CARTOONPlayerJumpDefinition.class,9531);
	}	

	@Override
	public void onBackPressed(DestructibleStage stage) {
	}
	
	@Override
	public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> arrayToFill) {
	}
	
	@Override
	public void onRewarded(String item, int amount) {
	}
	
	@Override
	public PurchaseManagerConfig getPurchaseConfig() {
		// A fresh, empty configuration is returned on every call.
		return new PurchaseManagerConfig();
	}
	
	@Override
	public Body spawnAdvancedParticle (ComponentSpawn definition, AnchoredActor spawningActor, DestructibleStage stage, float targetX, float targetY) {
		return super.spawnAdvancedParticle(definition, spawningActor, stage, targetX, targetY);
	}
	
	@Override
	public ScenarioStage requestStageSimulation(Savefile loaded, DefinitionScenarioStageOptions stageOptions) {
		// The null check runs first, so null options fall through to the base class. The file name
		// is compared with the autoFile constant's name, ignoring case.
		if (stageOptions != null && stageOptions.stageFilename.equalsIgnoreCase(EditorSettings.autoFile.name())) {
			return new CARTOONStageSim(loaded, stageOptions);
		}
		return super.requestStageSimulation(loaded, stageOptions);
	}
	
	@Override
	public void onStartContactGenerator(GeneratorComponent owner, BodySensor sensor, DestructibleStage stage,
			Contact contact, BodySensor colliderA) {
	}

	@Override
	public void dispose () {
		super.dispose();
	}

}
