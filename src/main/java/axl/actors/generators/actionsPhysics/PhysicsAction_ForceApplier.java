/*
 * Zeroes one or both velocity components of the body that starts touching the generator, but only
 * when the action is set to run on start contact. Two flags, set in the editor through check
 * boxes, choose which axes are cleared. The velocity is changed directly inside the contact
 * callback rather than through a physics job. The end-contact, timer, restart, per-frame, key and
 * debug hooks do nothing, and job execution just returns true.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import game.core.JobPhysicsToDo;
import app.editor.CheckBoxProperty;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class PhysicsAction_ForceApplier extends BasePhysicsContactAction implements PhysicsContactAction {
	/**
	 * Both flags default to true, so both axes are cleared unless a box is unchecked.
	 */
	boolean killYVelocity = true;
	boolean killXVelocity = true;
	
	
	public String toString(){
		return "Force Applier";
	}

	@Override
	public void onStartContactAction(Body contactBody, DestructibleStage stage, Contact contact, AnchoredActor actor, GeneratorComponent generator) {
		if (mLocalActionSettings.executeOnStartContact) {
			if (killYVelocity) {
				// Keeps x and clears y.
				contactBody.setLinearVelocity(contactBody.getLinearVelocity().x, 0);
			}
			if (killXVelocity) {
				// Velocity is read again after the Y step, so with both flags on, (3, -5) becomes
				// (3, 0) and then (0, 0).
				contactBody.setLinearVelocity(0, contactBody.getLinearVelocity().y);
			}
		}
	}	
	@Override
	public void onFinishContactAction(BodySensor sensor,DestructibleStage stage, GeneratorComponent generator, AnchoredActor actor) {}
	@Override
	public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction source, BodySensor sensor, DestructibleStage stage, AnchoredActor actor) {}
	@Override
	public void onRestartAction(DestructibleStage stage, EditorActor actor, GeneratorComponent generator) {}
	public void act(GeneratorComponent generator, float delta, DestructibleStage stage, BodySensor sensor, AnchoredActor actor){}

	
	@Override
	public void createUI(Table uiTable, Skin skin, final GeneratorComponent generator, final EditorActor actor) {
		super.createUI(uiTable, skin, generator, actor);

		
		// Each check box reads the outer field through getValue and writes it back in onSetValue;
		// the base onSetValue runs first.
		new CheckBoxProperty(uiTable, skin,"Kill X Velocity") {
			@Override
			public final void onSetValue(boolean value) {
				super.onSetValue(value);
				killXVelocity = value;
			}
			@Override
			public final boolean getValue() {
				return PhysicsAction_ForceApplier.this.killXVelocity;
			}
		};
		new CheckBoxProperty(uiTable, skin,"Kill Y Velocity") {
			@Override
			public final void onSetValue(boolean value) {
				super.onSetValue(value);
				killYVelocity = value;
			}
			@Override
			public final boolean getValue() {
				return PhysicsAction_ForceApplier.this.killYVelocity;
			}
		};				
	}
	@Override
	public boolean onJobExecute(JobPhysicsToDo job, DestructibleStage stage) {
		// This action never queues a job, so there is nothing to do here.
		return true;
	}
	public void onKeyDownEditor(int keyCode, DestructibleStage stage, ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction) {}

	public void drawDebug(EditorActor actor, ShapeRenderer sr, DestructibleStage stage, ComponentGeneratorPhysicsAction component) { 
	}
}
