/*
 * Pushes one body with a fixed linear impulse when contact starts, if start-contact execution is
 * enabled. The generator component's destination point picks the body: the actor itself, another
 * actor on the stage, or the body that made contact. The impulse vector is set with two sliders
 * and drawn as an angle indicator in debug mode.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import game.core.JobPhysicsToDo;
import app.editor.SliderField;
import game.stages.DestructibleStage;
import axl.utils.OverlayRenderer;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class PhysicsAction_LinearImpulse extends BasePhysicsContactAction implements PhysicsContactAction {

	transient Body lastExecuted;

	 /**
	  * Passed to Box2D as is, with no WORLD_TO_BOX scaling. Each component is limited by its
	  * slider to the range -4 to 4.
	  */
	 Vector2 impulse = new Vector2();

	@Override
	public void onStartContactAction(Body other, DestructibleStage stage, Contact contact, AnchoredActor actor, GeneratorComponent component) {
		if(mLocalActionSettings.executeOnStartContact) {
			
			// dst stays null, and nothing is applied, when the component or its destination point
			// is missing, when the destination actor is not found, or for any destination type not
			// listed.
			Body dst=null;
			if(component!=null && component.mDestinationPoint!=null) {
				switch(component.mDestinationPoint.getType()) {
				case pointAtSelf:
					dst =actor.getBody();
					break;
				case pointAtActor:
					if(component.mDestinationPoint.getActor(stage)!=null) dst=component.mDestinationPoint.getActor(stage).getBody();
					break;
				case pointAtContactResponse:
					dst = other;
					break;
				}
			}
			
			// Applying the impulse at the world center of mass moves the body without spinning it.
			// The wake flag makes a sleeping body respond.
			if(dst!=null) dst.applyLinearImpulse(impulse, dst.getWorldCenter(), true);
		}
	}
	
	@Override
	public String toString() {
		return "Linear Impulse (cent)";
	}

	@Override
	public void onFinishContactAction(BodySensor body, DestructibleStage stage, GeneratorComponent parent, AnchoredActor actorTouched) {}
	
	@Override
	public void onRestartAction(DestructibleStage stage, EditorActor editorActor, GeneratorComponent component) {	}

	public void act(GeneratorComponent parent, float delta, DestructibleStage stage, BodySensor mBodyTouching, AnchoredActor actorTouched) {

	}

	@Override
	public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction, BodySensor mBodyTouching, DestructibleStage stage, AnchoredActor actorTouched) {
	}
	
	@Override
	public void createUI(Table table, Skin skin, GeneratorComponent parent, EditorActor actor) {
		super.createUI(table, skin, parent, actor);
		
		new SliderField(table, skin, "Impulse X", -4f,4f,0.01f) {@Override public final void onSetValue(float v) {super.onSetValue(v); impulse.x=v;}; @Override public final float getValue() {return impulse.x;}};
		new SliderField(table, skin, "Impulse Y", -4f,4f,0.01f) {@Override public final void onSetValue(float v) {super.onSetValue(v); impulse.y=v;}; @Override public final float getValue() {return impulse.y;}};
	}
	
	@Override
	public boolean onJobExecute(JobPhysicsToDo jptd, DestructibleStage stage) {
		return false;
	}

	@Override
	public void onKeyDownEditor(int keyCode, DestructibleStage stage,
			ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction) {
		
	}

	@Override
	public void drawDebug(EditorActor editorActor, ShapeRenderer shapeRenderer, DestructibleStage stage, ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction) {
		// Shows the direction of the impulse vector relative to the actor.
		OverlayRenderer.drawAngleIndicator(impulse, stage, editorActor);
	}
}
