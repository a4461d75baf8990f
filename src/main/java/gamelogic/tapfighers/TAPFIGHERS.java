/*
 * Plugs this game into the ZaltaRo base by supplying its tag and event enums and a single stage
 * class; the remaining hooks are empty, return a new default object or call the superclass.
 */
package gamelogic.tapfighers;

import axl.actors.AnchoredActor;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentSpawn;
import axl.components.GeneratorComponent;
import game.core.ServiceRegistry;
import axl.editor.io.DefinitionComponent;
import game.stages.DestructibleStage;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.ZaltaRo;

/**
 * Game logic hooks for this game. Most overrides are empty or pass straight to ZaltaRo.
 */
public class TAPFIGHERS extends ZaltaRo {
public enum TAGS {
	undefinedTag, 
	// TAPFIGHERS TAGS:
	player_nogi, // lewa i prawa, pojedynczo	
	player_brzuch, 
	player_glowa, 
	player_rekaLewa, // lewa i prawa, pojedynczo
	player_rekaPrawa, 
	player_receChwytak
}
	 enum EVENTS {
		undefinedEvent
	}

	/**
	 * Rewards, the back key and generator contacts have empty bodies, so none of them has any
	 * effect in this class.
	 */
	@Override
	public void onRewarded(String trx, int amount) {

	}

	/**
	 * The constructor only sets the inherited tagClass and eventClass fields to this game's two
	 * enums.
	 */
	public TAPFIGHERS() {
		tagClass = TAGS.class;
		eventClass = EVENTS.class;
	}

	@Override
	public void onLoadProjectKryo(ServiceRegistry request) {	
	}

	@Override
	public void onRegisterUserComponents(
			Array<Class<? extends DefinitionComponent>> custom) {

	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public Body spawnAdvancedParticle(ComponentSpawn component,
			AnchoredActor actor, DestructibleStage stage, float gamex, float gamey) {
		return super.spawnAdvancedParticle(component, actor, stage, gamex, gamey);
	}
 

	@Override
	public void onBackPressed(DestructibleStage s) {

	}

	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> list) {
		// Only key 2 is mapped, to the multiplayer gameplay stage.
		list.put(2, TAPFIGHERSStageSimulationGameplay.class);
	}

	@Override
	public PurchaseManagerConfig getPurchaseConfig() {
		// Each call returns a new PurchaseManagerConfig; this class adds no offers to it.
		return new PurchaseManagerConfig();
	}

	@Override
	public void onStartContactGenerator(
			GeneratorComponent component,BodySensor sensor,
			DestructibleStage stage, Contact contact, BodySensor other) {}

	 

}
