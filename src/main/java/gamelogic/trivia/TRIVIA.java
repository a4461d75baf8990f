/*
 * Configures the trivia game on top of ZaltaRo. It names the tag and event enums and registers
 * three user action classes, both under fixed numeric ids and in the inherited
 * registeredUserActions list. It maps seven stage classes to keys 2 through 8. It also holds two
 * static maps that the trivia stages share for loaded matches and cached user records. Most other
 * overrides only call the base class or are empty.
 */
package gamelogic.trivia;

import axl.actors.AnchoredActor;
import axl.components.ComponentSpawn;
import axl.components.GeneratorComponent;
import game.core.ServiceRegistry;
import axl.records.RecordEntry;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.ZaltaRo;
import axl.actors.generators.sensors.BodySensor;

public class TRIVIA extends ZaltaRo 
{
public enum TAGS {
	undefinedTag,
	profile,
	pingDaily, 
	BUTTON_SPIN
}
	 enum EVENTS {
		undefinedEvent
	}

	/**
	 * Static, so a single map is shared by every TRIVIA instance; nothing in this class adds
	 * entries to it.
	 */
	public static final ObjectMap<Integer, TRIVIAMatch> matchesLoaded = new ObjectMap<Integer, TRIVIAMatch>();
	public static final ObjectMap<Integer, RecordEntry> usersLoadedCache = new ObjectMap<Integer, RecordEntry>();// user id / entry

	

	@Override
	public void onRewarded(String trx, int amount) {

	}

	public TRIVIA() {
		tagClass = TAGS.class;
		eventClass = EVENTS.class;
	}
 
	@Override
	public void onLoadEndStage(ScenarioStage stage) {	
		super.onLoadEndStage(stage);
	}

	/**
	 * The vote-true, vote-false and spin actions get the fixed ids 8501, 8502 and 8503. The same
	 * three classes are listed again in onRegisterClippedActions_custom, so an action added in
	 * only one place is registered in just that one.
	 */
	@Override
	public void onLoadProjectKryo(ServiceRegistry request) {	 
		//user actions
		request.register(TRIVIAActionVoteLastQuestionTrue.class, 8501);
		request.register(TRIVIAActionVoteLastQuestionFalse.class, 8502);
		request.register(TRIVIAActionSpin.class, 8503);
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
		// Key 2 is the question form whose static fields the vote actions read, and key 5 is the
		// lotto form that TRIVIAActionSpin drives.
		list.put(2, TRIVIAStageSimulationQuestionForm.class);	
		list.put(3, TRIVIAStageSimulationMainMenuScrolled.class);	
		list.put(4, TRIVIAStageSimulationNewGameForm.class);	
		list.put(5, TRIVIAStageSimulationLottoForm.class);	
		list.put(6, TRIVIAStageSimulationHomeScreenHud.class);	
		list.put(7, TRIVIAStageSimulationSettings.class);	
		list.put(8, TRIVIAStageSimulationFinishQuestion.class);	


	}

	@Override
	public PurchaseManagerConfig getPurchaseConfig() {
		return new PurchaseManagerConfig();
	}

	@Override
	public void onStartContactGenerator(
			GeneratorComponent component,BodySensor sensor,
			DestructibleStage stage, Contact contact, BodySensor other) {}

	@Override
	public void onFinishedLoadingAssets() {
		super.onFinishedLoadingAssets();
	}

	@Override
	public AnchoredActor requestActor(float world_spawn_x, float world_spawn_y, ExplosionSaveable saveable,
			DestructibleStage stage) {
	 
			return super.requestActor(world_spawn_x, world_spawn_y, saveable, stage);
	   
	}

	@Override
	public void onRegisterClippedActions_custom()
	{	
		// The base registration runs first, and then the three trivia actions are appended to its
		// list.
		super.onRegisterClippedActions_custom();
		registeredUserActions.add(TRIVIAActionVoteLastQuestionTrue.class);
		registeredUserActions.add(TRIVIAActionVoteLastQuestionFalse.class);
		registeredUserActions.add(TRIVIAActionSpin.class);
	}

}
