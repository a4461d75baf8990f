/*
 * Declares a deprecated physics contact action for Santa whose hooks all have empty bodies.
 * Contact start and end, timer expiry, act, restart, editor keys, UI creation and debug drawing do
 * nothing, and onJobExecute always returns false. Its public fields hold speed and ratio settings
 * with defaults of 10, 1 and 1, and the transient fields hold per-run values that are not saved.
 */
package gamelogic.santa;

import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.actors.generators.actionsPhysics.BasePhysicsContactAction;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import game.core.JobPhysicsToDo;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Marked deprecated, and its toString label marks it the same way.
 */
@Deprecated
public class SANTA_PhysicsActionSpeedLimiter extends BasePhysicsContactAction implements PhysicsContactAction  {

	
	//-----------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public float maxSpeedX=10, jumpRatio = 1, falldownRatio = 1;
	/**
	 * Defaults to false.
	 */
	public boolean switchImpulseMove = false;
	//-----------------------------------------------------------------------------------------------------------------------------------------------------------------------	
	
	transient public boolean previousVelocityUpdate;
	/**
	 * Transient, so it is excluded from serialization like the other runtime fields.
	 */
	transient public float previousX;
	transient float previousFalldownRatio, previousJumpRatio0;


	@Override public void onStartContactAction(Body other, DestructibleStage stage, Contact contact,
			AnchoredActor owner, GeneratorComponent component) {
			
	}
	@Override public void onFinishContactAction(BodySensor sensor, DestructibleStage stage, GeneratorComponent component,
			AnchoredActor owner) {
		
	}
	@Override public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction generator,BodySensor sensor, DestructibleStage stage,
			AnchoredActor owner) {}
	
	public void act(GeneratorComponent component, float deltaWorld, DestructibleStage destructibleStage,
			BodySensor bodySensor, AnchoredActor entityWithSolids) {}
	
	
	//------------------------------------------------------------------------------------------------------------------
	
	@Override public void createUI(Table actionsTable, Skin skin, GeneratorComponent component, EditorActor editorActor) {
		
	}

	@Override
	public String toString() {
		// Returns a fixed label for this action.
		return "--nie uzywac-SANTA.VelocityController";
	}

	@Override
	public void onRestartAction(DestructibleStage stage,  EditorActor editorActor,GeneratorComponent component) {
			
	}

	@Override
	public boolean onJobExecute(JobPhysicsToDo definitionJob, DestructibleStage stage) {
		
		// Returns false for every job, whatever it contains.
		return false;
	}

	@Override
	public void onKeyDownEditor(int keycode, DestructibleStage stage,ComponentGeneratorPhysicsAction action) {
			
	}

	@Override
	public void drawDebug(EditorActor entity, ShapeRenderer renderer, DestructibleStage stage,ComponentGeneratorPhysicsAction action) {
		
	}



}
