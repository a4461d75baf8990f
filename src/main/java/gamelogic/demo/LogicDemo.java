/*
 * Demo game logic on top of ZaltaRo. The constructor names the tag and event enums. The two load
 * hooks register the demo's two components, once with fixed numeric ids in the service registry
 * and once in ZaltaRo's static component list. The other hooks are empty, forward to the base
 * class, or return a new empty purchase configuration.
 */
package gamelogic.demo;

import axl.actors.AnchoredActor;
import axl.components.ComponentSpawn;
import axl.components.GeneratorComponent;
import game.core.ServiceRegistry;
import axl.editor.io.DefinitionComponent;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import axl.actors.generators.sensors.BodySensor;
import game.stages.DestructibleStage;
import zaltaro.ZaltaRo;

public class LogicDemo extends ZaltaRo
{
	@Override
	public void onRewarded(String name, int amount) {

	}

	public LogicDemo()
	{
		tagClass = TAGS.class;
		eventClass = EVENTS.class;
	}

	// Registers the demo components with fixed serialization ids
	@Override
	public void onLoadProjectKryo(ServiceRegistry services)
	{
		// Each component class is paired with its own fixed id, 9506 for the text component and
		// 9510 for the outline mesh.
		services.register(ComponetTexti18n.class, 9506);
		services.register(ComponentMeshOutlineCartoon.class, 9510);
	}

	@Override
	public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> registeredComponents)
	{
		// Adds to ZaltaRo's static list, not to the array passed in, so each call appends the
		// classes again.
		ZaltaRo.registeredUserComponents.add(ComponetTexti18n.class);
		ZaltaRo.registeredUserComponents.add(ComponentMeshOutlineCartoon.class);
	}

	@Override
	public void dispose()
	{
		super.dispose();
	}

	@Override
	public Body spawnAdvancedParticle(ComponentSpawn parent, AnchoredActor bodyA, DestructibleStage stage, float x, float y)
	{
		return super.spawnAdvancedParticle(parent, bodyA, stage, x, y);
	}

	@Override
	public void onBackPressed(DestructibleStage activeStage)
	{

	}

	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> stagesStringToDefinitionClass)
	{

	}

	@Override
	public void onStartContactGenerator(GeneratorComponent parent, BodySensor self, DestructibleStage stage, Contact contact, BodySensor zou)
	{

	}

	@Override
	public PurchaseManagerConfig getPurchaseConfig()
	{
		// A new, empty configuration is built on every call.
		return new PurchaseManagerConfig();
	}

	/**
	 * Single placeholder value for the tag class set in the constructor.
	 */
	public static enum TAGS
	{
		undefinedTag
	}

	enum EVENTS
	{
		undefinedEvent
	}
}
