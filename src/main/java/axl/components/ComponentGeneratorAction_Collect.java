/*
 * Collects an actor by scheduling its body for removal from the Box2D world when a contact starts.
 * This happens only if the action's local settings enable execution on start contact. Every other
 * callback in this action is empty: it reacts to nothing else, adds no editor controls and draws
 * no debug shapes. toString supplies its label, "Collect".
 */
package axl.components;

import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import axl.actors.generators.actionsPhysics.BasePhysicsContactAction;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.actors.generators.sensors.BodySensor;
import game.core.JobPhysicsToDo;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ComponentGeneratorAction_Collect extends BasePhysicsContactAction implements PhysicsContactAction {

	@Override
	public String toString() {
		return "Collect";
	}
	
	@Override
	public void onStartContactAction(Body mDestinationBody, final DestructibleStage stage, Contact contact, final AnchoredActor ea, final GeneratorComponent owner) {
		if(mLocalActionSettings.executeOnStartContact) {			
			// Removal is scheduled rather than done at once because Box2D locks the world while
			// contact callbacks run; it is the actor's body that is removed, not mDestinationBody.
			stage.box2dworld.scheduleBodyRemoval(ea.getBody());
		}
	}
	
	public void act(GeneratorComponent owner, float actorDeltaTime, DestructibleStage stage, BodySensor source, AnchoredActor mDestinationEditorActor) {
	}

	@Override
	public void onFinishContactAction(BodySensor source, DestructibleStage stage, GeneratorComponent owner, AnchoredActor mAttachedBody) {

	}

	@Override
	public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction owner, BodySensor source, DestructibleStage stage, AnchoredActor mAttachedBody) {

	}

	@SuppressWarnings("unused")
	@Override
	public boolean onJobExecute(JobPhysicsToDo jptd, DestructibleStage stage) {
		// Returns false for every job, since this action has no physics job work of its own.
		return false;
	}

	@SuppressWarnings("unused")
	@Override
	public void onRestartAction(final DestructibleStage stage, final EditorActor ea, final GeneratorComponent owner) {

	}

	@SuppressWarnings("unused")
	@Override
	public void createUI(Table container, Skin skin, final GeneratorComponent owner, final EditorActor ea) {
	}

	@Override
	public void onKeyDownEditor(int keyCode, DestructibleStage stage, ComponentGeneratorPhysicsAction owner) {
	}

	@Override
	public void drawDebug(EditorActor ea, ShapeRenderer shapeRenderer, DestructibleStage stage, ComponentGeneratorPhysicsAction component) {
	}


}
