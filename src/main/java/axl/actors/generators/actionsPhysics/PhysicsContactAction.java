/*
 * Declares the contract for an action that a generator runs in response to physics contacts,
 * generator timeouts, restarts, editor key presses and debug drawing. It also declares methods
 * that count and gate executions. It extends Executable, so an implementation also handles queued
 * physics jobs, as the joint action does with onJobExecute.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import game.stages.DestructibleStage;
import game.core.Executable;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public interface PhysicsContactAction extends Executable 
{
	void onStartContactAction(Body other, DestructibleStage stage, Contact contact, AnchoredActor actor, GeneratorComponent generator);

	void onFinishContactAction(BodySensor sensor, DestructibleStage stage, GeneratorComponent generator, AnchoredActor actor);

	void onTimeUpInGenerator(ComponentGeneratorPhysicsAction action, BodySensor sensor, DestructibleStage stage, AnchoredActor actor);
	
	void onRestartAction(DestructibleStage stage, EditorActor actor, GeneratorComponent generator);

	void onKeyDownEditor(int keycode, DestructibleStage stage, ComponentGeneratorPhysicsAction action);

	void drawDebug(EditorActor actor, ShapeRenderer shapeRenderer, DestructibleStage stage,ComponentGeneratorPhysicsAction action);

	void createUI(Table table, Skin skin, GeneratorComponent generator, EditorActor actor);
	
	/**
	 * Called after an action runs on a start contact, so that allowedToBeginContact can enforce
	 * its limit.
	 */
	void increaseLaunchedCount(int count);

	void increaseContactEndCount(int count);
	
	/**
	 * Checked before a start-contact action runs; the end-contact pair below works the same way.
	 */
	boolean allowedToBeginContact();
	
	boolean allowedToEndContact();
	

}
