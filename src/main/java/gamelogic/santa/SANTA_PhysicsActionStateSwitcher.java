/*
 * Implements a physics contact action that switches Santa's move state while a contact lasts. When
 * contact starts, it records Santa's current state, applies targetState and can optionally flip
 * the force-movement flag. When contact ends, it either restores the recorded state or applies
 * targetStateEnd, and restores the flag. Both changes are posted to the application thread instead
 * of running inside the contact callback. The remembered values are per-instance fields shared
 * between the start and end callbacks, so a second start before an end overwrites them.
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
import app.editor.CheckBoxProperty;
import app.editor.ObjectSelector;
import game.stages.DestructibleStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/** switches Santa's move state when contact starts and ends */
public class SANTA_PhysicsActionStateSwitcher extends BasePhysicsContactAction implements PhysicsContactAction  {

	
	//------------------------------------------------------------------------------------------------------------------	
	SANTAMoveState targetState = SANTAMoveState.STOP_ALIVE;
	/**
	 * The _previous value means "restore whatever state Santa had when contact began".
	 */
	SANTAMoveState targetStateEnd = SANTAMoveState._previous;
	transient public boolean previousVelocityUpdate;
	/**
	 * Written on contact start and read on contact end.
	 */
	transient SANTAMoveState previousValue;
	/**
	 * Set from the editor checkbox; when false, APPLY_FORCES_MOVEXY is left untouched.
	 */
	public boolean switchImpulseMove = false;
	//------------------------------------------------------------------------------------------------------------------	

	@Override public void onStartContactAction(final Body other, final DestructibleStage stage, Contact contact,AnchoredActor owner, GeneratorComponent component) {
		// Honors the per-action setting, so a start contact can be configured to do nothing.
		if(!mLocalActionSettings.executeOnStartContact) return;
		// Only contacts with a body whose user data is a SANTAActor trigger a switch.
		if(other.getUserData() instanceof SANTAActor){
			Gdx.app.postRunnable(new Runnable() {
				
				@Override
				public void run() {
					// The user data is read again when the runnable runs, and a null result skips
					// the switch.
					SANTAActor obj = (SANTAActor) other.getUserData();
					if(obj!=null){
						previousValue = obj.mSantaState;
						obj.setState(targetState);
						if(switchImpulseMove){
							previousVelocityUpdate = obj.APPLY_FORCES_MOVEXY;
							// The flag is toggled rather than set: true becomes false for the
							// contact, and the end callback puts true back.
							obj.APPLY_FORCES_MOVEXY = !obj.APPLY_FORCES_MOVEXY;
						}
					}
				}
			});

		}
	}
	@Override public void onFinishContactAction(BodySensor sensor, DestructibleStage stage, GeneratorComponent component,
			AnchoredActor owner) {
		// Honors the end-contact setting independently of the start setting.
		if(!mLocalActionSettings.executeOnEndContact) return;
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				// The end callback checks the sensor's body user data, not the other body.
				if(sensor.getBody().getUserData() instanceof SANTAActor){
					SANTAActor obj = (SANTAActor) sensor.getBody().getUserData();
					// With the _previous sentinel, the state saved on start is restored; any other
					// value is applied directly.
					if(targetStateEnd==SANTAMoveState._previous){
						obj.setState(previousValue);
					}else{
						obj.setState(targetStateEnd);	
					}
					
					// The flag is restored only when switching is enabled, matching the start
					// callback.
					if(switchImpulseMove)
					obj.APPLY_FORCES_MOVEXY = previousVelocityUpdate;
				}
			}

			
		});
		

	}
	@Override public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction generator,BodySensor sensor, DestructibleStage stage,
			AnchoredActor owner) {
		
	}
	
	public void act(GeneratorComponent component, float deltaWorld, DestructibleStage destructibleStage,
			BodySensor bodySensor, AnchoredActor entityWithSolids) {
		
	}
	
	
	//------------------------------------------------------------------------------------------------------------------
	
	@Override public void createUI(Table actionsTable, Skin skin, GeneratorComponent component, EditorActor editorActor) {
		// Editor selector labelled onEnter that edits targetState.
		new ObjectSelector<SANTAMoveState>(actionsTable, skin, SANTAMoveState.class, "onEnter") {

			@Override
			public void onSetValue(SANTAMoveState newValue) {
				super.onSetValue(newValue);
				targetState = newValue;
			}

			@Override
			public SANTAMoveState getValue() {
				return targetState;
			}
		};

		// Editor selector labelled onExit that edits targetStateEnd, including the _previous
		// choice.
		new ObjectSelector<SANTAMoveState>(actionsTable, skin, SANTAMoveState.class, "onExit") {

			@Override
			public void onSetValue(SANTAMoveState newValue) {
				super.onSetValue(newValue);
				targetStateEnd = newValue;
			}

			@Override
			public SANTAMoveState getValue() {
				return targetStateEnd;
			}
		};
		
		// Checkbox that edits switchImpulseMove.
		new CheckBoxProperty(actionsTable,	skin,	"switch forces on/off") {

			@Override
			public void onSetValue(boolean newValue) {
				super.onSetValue(newValue);
				switchImpulseMove = newValue;
			}

			@Override
			public boolean getValue() {
				return switchImpulseMove;
			}
		};
	}
	@Override
	public String toString() {
		// Returns a fixed label for this action.
		return "SANTA.StateSwitcher";
	}

	@Override
	public void onRestartAction(DestructibleStage stage,  EditorActor editorActor,GeneratorComponent component) {
			
	}

	@Override
	public boolean onJobExecute(JobPhysicsToDo definitionJob, DestructibleStage stage) {
		
		// Returns false for every job.
		return false;
	}

	@Override
	public void onKeyDownEditor(int keycode, DestructibleStage stage,ComponentGeneratorPhysicsAction action) {
			
	}

	@Override
	public void drawDebug(EditorActor entity, ShapeRenderer renderer, DestructibleStage stage,ComponentGeneratorPhysicsAction action) {
		
	}



}
