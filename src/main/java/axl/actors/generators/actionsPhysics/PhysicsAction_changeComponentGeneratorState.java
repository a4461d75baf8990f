/*
 * Switches the state of generator components when contact starts, if start-contact execution is
 * enabled. The destination point picks the target: with pointAtSelf only the parent generator
 * switches, and with pointAtActor every generator component registered on the destination actor
 * does. Contact end runs the same path, so a contact that starts and then ends calls switchState
 * twice.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import game.core.JobPhysicsToDo;
import axl.editor.io.DefinitionComponent;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class PhysicsAction_changeComponentGeneratorState extends BasePhysicsContactAction
		implements PhysicsContactAction {

	@Override
	public void onStartContactAction(Body other, DestructibleStage stage, Contact contact, AnchoredActor actor, GeneratorComponent parent) {
		
		if(mLocalActionSettings.executeOnStartContact) {
			// parent and its destination point must be non-null. Destination types other than the
			// two handled below do nothing.
			switch(parent.mDestinationPoint.getType()) {
			case pointAtSelf:
				parent.switchState(actor, stage);
				break;
			case pointAtActor:
					if(parent.mDestinationPoint.getActor(stage)!=null) {
						// Components that are not generators are skipped. getActor is called again
						// for each switch, so the target is looked up on every call.
						for(DefinitionComponent c : parent.mDestinationPoint.getActor(stage).mExplosionSaveable.getAllComponentsRegistered()) {
							if(c instanceof GeneratorComponent) {
								((GeneratorComponent)c).switchState(parent.mDestinationPoint.getActor(stage), stage);
							}
						}
						
					}
				break;
			}
		}
	}

	@Override
	public void onFinishContactAction(BodySensor body, DestructibleStage stage, GeneratorComponent parent, AnchoredActor actorTouched) {
		// The contact argument is null here, which is allowed because onStartContactAction never
		// reads it. The executeOnStartContact flag also gates this end-of-contact call.
		onStartContactAction(body.getBody(), stage, null, actorTouched, parent);
	}
	
	@Override
	public String toString() {
		return "Switch gen. State ";
	}

	public void act(GeneratorComponent parent, float delta, DestructibleStage stage, BodySensor mBodyTouching, AnchoredActor actorTouched) {

	}

	@Override
	public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction, BodySensor mBodyTouching, DestructibleStage stage, AnchoredActor actorTouched) {
	}
	
	@Override
	public void drawDebug(EditorActor editorActor, ShapeRenderer shapeRenderer, DestructibleStage stage, ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction) {
		
	}
	
	@Override
	public void createUI(Table table, Skin skin, GeneratorComponent parent, EditorActor editorActor) {
		super.createUI(table, skin, parent, editorActor);
	}
	

	@Override
	public void onKeyDownEditor(int keyCode, DestructibleStage stage,
			ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction) {
		
	}
	
	@Override
	public boolean onJobExecute(JobPhysicsToDo jptd, DestructibleStage stage) {
		return false;
	}

	@Override
	public void onRestartAction(DestructibleStage stage, EditorActor editorActor, GeneratorComponent component) {
		
	}

}
