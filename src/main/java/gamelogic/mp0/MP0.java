package gamelogic.mp0;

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
 * Game-specific hooks for the ZaltaRo base, with empty callbacks and overrides that only forward
 * to it. Stage type 2 maps to the world-view stage, the purchase config has no offers, and the
 * constructor registers the tag and event enums. The profile and pingDaily tags are the names the
 * world-view stage matches to build its touchable actors.
 */
public class MP0 extends ZaltaRo {

	@Override
	public void onStartContactGenerator(GeneratorComponent genComp,
			BodySensor sensor1, DestructibleStage stage, Contact contact,
			BodySensor sensor2) {
		
	}

	@Override
	public void onBackPressed(DestructibleStage stage) {
		
	}

	@Override
	public PurchaseManagerConfig getPurchaseConfig() {
		// Empty config, so no in-app offers are set up for this game.
		return new PurchaseManagerConfig();
	}

	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> classes) {
		// Key 2 selects MP0StageSimulationWorldView; the base handles every other key.
		classes.put(2, MP0StageSimulationWorldView.class);
	}

	
	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public Body spawnAdvancedParticle(ComponentSpawn particleComponentSpawn,
			AnchoredActor anchoredActor, DestructibleStage stage, float oX,
			float oY) {
		
		// Spawning is left wholly to the base; this override adds no behaviour.
		return super.spawnAdvancedParticle(particleComponentSpawn,
				anchoredActor, stage, oX, oY);
	}
	
	enum EVENTS{
		undefinedEvent
	}
	
	public enum TAGS {
		/**
		 * Tag names are matched case-insensitively against actor tags in
		 * MP0StageSimulationWorldView.requestActor.
		 */
		undefinedTag,
		profile,
		pingDaily
	}


	public MP0() {
		// The base reads tag and event names from these classes, so both must be set before it
		// resolves any tag.
		tagClass = TAGS.class;
		eventClass = EVENTS.class;
	}

	@Override
	public void onRewarded(String rewardName, int amount) {
		
	}

	@Override
	public void onLoadProjectKryo(ServiceRegistry serivces) {
		
	}

	@Override
	public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> components) {
		
	}
	
}
