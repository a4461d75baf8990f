/*
 * Application class for the multiplayer mode. configureStageClasses maps stage id 20 to
 * RMPStageGameplay, the other callbacks do nothing, and the purchase setup is a default
 * configuration.
 */
package gamelogic.rondomultiplayer;

import axl.actors.generators.sensors.BodySensor;
import axl.components.GeneratorComponent;
import axl.editor.io.DefinitionComponent;
import game.stages.DestructibleStage;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.ZaltaRo;

public class RMP extends ZaltaRo {
	@Override
	public void onStartContactGenerator(GeneratorComponent component, BodySensor sensor, DestructibleStage stage, Contact contact, BodySensor other) {

	}

	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> namedStages) {
		namedStages.put(20, RMPStageGameplay.class);
	}

	@Override
	public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> array) {

	}

	@Override
	public void onRewarded(String reward, int amount) {

	}

	@Override
	public void onBackPressed(DestructibleStage gameplay) {

	}

	/**
	 * Returns a new PurchaseManagerConfig on every call, with no offers added.
	 */
	@Override
	public PurchaseManagerConfig getPurchaseConfig() {
		return new PurchaseManagerConfig();
	}
}
