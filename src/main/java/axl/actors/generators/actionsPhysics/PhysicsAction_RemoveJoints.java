/*
 * Removes every joint attached to a chosen body when contact starts, if start-contact execution is
 * enabled. The target actor is resolved first and stored in mExecuteAtBody, and its body is queued
 * in a BODY_CLEAR_JOINTS job. When the physics world runs that job, onJobExecute schedules each
 * attached joint for destruction.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import game.core.JobPhysicsToDo;
import game.core.ProjectManager;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public class PhysicsAction_RemoveJoints extends BasePhysicsContactAction implements PhysicsContactAction {

	/**
	 * Holds the last target resolved. It is transient, so it is not saved with the action.
	 */
	public transient EditorActor mExecuteAtBody;
	
	
	@Override
	public void onStartContactAction(Body other, DestructibleStage stage, Contact contact, AnchoredActor actor, GeneratorComponent parent) {
		if(mLocalActionSettings.executeOnStartContact) {
			mExecuteAtBody = actor;
			// parent and its destination point are read without a null check, so both must be set.
			// Only pointAtActor with a found actor changes the target; every other case keeps the
			// touching actor.
			switch(parent.mDestinationPoint.getType()) {
				case pointAtSelf:
					mExecuteAtBody = actor;
					break;
				case pointAtActor:
					if(parent.mDestinationPoint.getActor(stage)!=null) mExecuteAtBody=parent.mDestinationPoint.getActor(stage);
					break;
				default:
					break;
				}

			JobPhysicsToDo jptd = new JobPhysicsToDo(this);
			jptd.type = JobPhysicsToDo.TYPES.BODY_CLEAR_JOINTS;
			// The body is read now, at contact time, so the job keeps it even if a later contact
			// overwrites mExecuteAtBody.
			jptd.bodyA = mExecuteAtBody.getBody();
			stage.box2dworld.addJob(jptd);
		}
	}
	
	@Override
	public boolean onJobExecute(JobPhysicsToDo jptd, DestructibleStage stage) {
		// Acts on the body stored in the job when it was queued by onStartContactAction.
		Array<JointEdge> list = jptd.bodyA.getJointList();
		
		ProjectManager.isProjectReady();
		
		// Destruction is scheduled rather than done here, so the joint list being walked does not
		// change during the loop.
		for(JointEdge j : list) {
				stage.box2dworld.scheduleJointDestruction(j.joint);
		}
		
		// Returns true, while the other actions shown return false from this callback.
		return true;
	}
	
	@Override
	public void onFinishContactAction(BodySensor body, DestructibleStage stage, GeneratorComponent parent, AnchoredActor actorTouched) {
	}

	@Override
	public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction, BodySensor mBodyTouching, DestructibleStage stage, AnchoredActor actorTouched) {}
	
	@Override
	public String toString() {
		return "Clear body joints";
	}
	
	@Override
	public void onRestartAction(DestructibleStage stage, EditorActor editorActor,
			GeneratorComponent component) {
		
	}

	public void act(GeneratorComponent parent, float delta, DestructibleStage stage, BodySensor mBodyTouching, AnchoredActor actorTouched) {

	}

	@Override
	public void onKeyDownEditor(int keyCode, DestructibleStage stage,
			ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction) {
		
	}

	@Override
	public void drawDebug(EditorActor editorActor, ShapeRenderer shapeRenderer, DestructibleStage stage, ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction) {
		
	}
	
	@Override
	public void createUI(Table table, Skin skin, GeneratorComponent parent, EditorActor editorActor) {
		
	}
}
