/*
 * Game-specific hooks for the ZaltaRo base, mostly left empty so the base behaviour stands. It
 * supplies a purchase config with no offers, maps stage type 2 to the circles simulation stage,
 * and in its constructor hands the base its own tag and event enums.
 */
package gamelogic.minigames;

import axl.actors.generators.sensors.BodySensor;
import axl.components.GeneratorComponent;
import game.core.ServiceRegistry;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.stages.ScenarioStage;
import game.stages.DestructibleStage;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.ZaltaRo;

public class MINILogic extends ZaltaRo {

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
		// A fresh config with no offers added, so this game sells nothing in-app.
		return new PurchaseManagerConfig();
	}

	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> classes) {
		// Key 2 selects the circles stage; other keys keep whatever the base class maps.
		classes.put(2, MINILogicCirclesStageSimulation.class);
	}

	@Override
	public ScenarioStage requestStageSimulation(Savefile save, DefinitionScenarioStageOptions options) {
		// Passes straight through, so stage creation still goes through the base, which can use
		// the class mapped above.
		return super.requestStageSimulation(save, options);
	}
	
	enum EVENTS{
		undefinedEvent
	}
	
	public enum TAGS {
		undefinedTag,
		stageScoreText
	}


	public MINILogic() {
		// The base reads tag and event names from these enum classes, so they must be set before
		// it looks anything up.
		tagClass = TAGS.class;
		eventClass = EVENTS.class;
	}

	@Override
	public void onRewarded(String rewardName, int amount) {
		
	}

	@Override
	public void onLoadProjectKryo(ServiceRegistry services) {
		
	}

	@Override
	public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> components) {
		
	}
	
}
