/*
 * Sets the gravity scale of a chosen body when contact starts, but defers the change. It queues a
 * MODIFY_BODY job on the stage's box2d world, and onJobExecute later applies gravityScale to that
 * job's bodyA. The target body comes from the generator's destination point. The editor slider
 * edits gravityScale between -1 and 1 and also applies it at once to the selected actor's body.
 * The other hooks are empty.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import game.core.JobPhysicsToDo;
import app.editor.SliderField;
import game.stages.StageEditor;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class PhysicsAction_GravityScaleChanger extends BasePhysicsContactAction implements PhysicsContactAction {

	/**
	 * In Box2D a scale of 0 makes gravity have no effect on the body, and 1 gives normal gravity.
	 */
	public float gravityScale = 0;
	
	
	public String toString(){
		return "Gravity scale change";
	}

	@Override
	public void onStartContactAction(Body contactBody, DestructibleStage stage, Contact contact, AnchoredActor actor, GeneratorComponent generator) {
		if (mLocalActionSettings.executeOnStartContact) {
			// The job carries this action; onJobExecute below handles its MODIFY_BODY type.
			JobPhysicsToDo jptd = new JobPhysicsToDo(this);
			jptd.type = JobPhysicsToDo.TYPES.MODIFY_BODY;
			// The destination point selects the body: the actor's own body, another actor's body,
			// or the touching body. For any other type, jptd.bodyA stays unset.
			switch(generator.mDestinationPoint.getType()){
			case pointAtSelf:
				jptd.bodyA = actor.getBody();	
				break;
			case pointAtActor:
				// If no actor resolves, bodyA stays unset and nothing is queued.
				if(generator.mDestinationPoint.getActor(stage) != null)
					jptd.bodyA = generator.mDestinationPoint.getActor(stage).getBody();
				break;
			case pointAtContactResponse:
				if(contactBody != null)
					jptd.bodyA = contactBody;
				break;
			default:
				break;
			}
			
			// Only jobs with a body are queued, so onJobExecute can use job.bodyA without a null
			// check.
			if (jptd.bodyA != null)
				stage.box2dworld.addJob(jptd);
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
		
		new SliderField(uiTable, skin, "Gravity scale", -1, 1, 0.01f){
			@Override
			public final void onSetValue(float value) {
				super.onSetValue(value);
				gravityScale = value;
				// This preview goes to the editor's selected actor, not to the destination body
				// that the job would change.
				StageEditor.instance.getSelectedActor().getBody().setGravityScale(gravityScale); 
			}
			@Override
			public final float getValue() {
				return PhysicsAction_GravityScaleChanger.this.gravityScale;
			}
		};
	}
	@Override
	public boolean onJobExecute(JobPhysicsToDo job, DestructibleStage stage) {
	
		if (job.type == JobPhysicsToDo.TYPES.MODIFY_BODY) {
			// The value is read when the job runs, so a slider change made between queuing and
			// execution takes effect.
			job.bodyA.setGravityScale(this.gravityScale);
		}
			
		// Returns true for every job type, including types this action does not handle.
		return true;
	}
	public void onKeyDownEditor(int keyCode, DestructibleStage stage, ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction) {}

	public void drawDebug(EditorActor actor, ShapeRenderer sr, DestructibleStage stage, ComponentGeneratorPhysicsAction component) { 
	}
}
