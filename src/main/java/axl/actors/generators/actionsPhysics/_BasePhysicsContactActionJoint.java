/*
 * Creates Box2D joints from queued physics jobs, capped by maxJoints, and records each joint under
 * the BodySensor on either side of the job. Every contact, timeout, key and draw callback is
 * empty, so the joints come only from onJobExecute. Restart resets the count and forgets the
 * stored joints, and the UI exposes the cap as a slider.
 */
package axl.actors.generators.actionsPhysics;

import app.editor.SliderField;
import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.generators.sensors.BodySensor;
import axl.ball.SpawnedBallActor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import game.stages.DestructibleStage;
import game.core.JobPhysicsToDo;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.HashMap;

public class _BasePhysicsContactActionJoint extends BasePhysicsContactAction implements PhysicsContactAction 
{
	/**
	 * One entry per sensor; a later joint for the same sensor overwrites the stored reference.
	 */
	transient  HashMap<BodySensor,Joint> mJoints = new HashMap<BodySensor,Joint>();
	
	private int 	maxJoints = 5;
	private transient int mAlreadyCreated = 0;
	
	public _BasePhysicsContactActionJoint() 
	{
		mJoints 		= new HashMap<BodySensor,Joint>();
	}
	
	//////////////////////////////////////////////////////////////////
	@Override
	public boolean onJobExecute(final JobPhysicsToDo jptd, DestructibleStage p) 
	{
		// If both bodies carry a ball, body B's ball is the one checked.
		SpawnedBallActor b = null;
		if(jptd.bodyA.getUserData() instanceof SpawnedBallActor)
		{
			b = (SpawnedBallActor)jptd.bodyA.getUserData();
		}
		if(jptd.bodyB.getUserData() instanceof SpawnedBallActor)
		{
			b = (SpawnedBallActor)jptd.bodyB.getUserData();
		}
		// A joint is made only when no ball is involved or the ball has no joints yet, so this
		// path attaches a ball at most once.
		if(b == null || b.getBody().getJointList().size <= 0)
		{
			// A negative maximum means no limit
			if(mAlreadyCreated < maxJoints || maxJoints < 0)
			{	
				// The joint is created even when neither body is a sensor; in that case it is
				// neither stored nor counted against the cap.
				Joint j = p.box2dworld.world.createJoint(jptd.jointDef);
				
				if(jptd.bodyA.getUserData() instanceof BodySensor)
				{
					BodySensor se = (BodySensor)(jptd.bodyA.getUserData());
					mJoints.put(se,j);
					mAlreadyCreated++;
				}
				else if(jptd.bodyB.getUserData() instanceof BodySensor)
				{
					BodySensor se = (BodySensor)(jptd.bodyB.getUserData());
					mJoints.put(se,j);
					mAlreadyCreated++;
				}
			}
		}
		
		// Returns true in every case, whether or not a joint was made.
		return true;
	}
	
	@Override
	public void onStartContactAction(Body other, DestructibleStage stage, Contact contact, AnchoredActor actor, GeneratorComponent generator) 
	{
	}

	@Override
	public void onFinishContactAction(BodySensor sensor, DestructibleStage stage, GeneratorComponent generator, AnchoredActor actor) 
	{
	}
	
	@Override
	public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction action, BodySensor sensor, DestructibleStage stage, AnchoredActor actor) 
	{
	}

	@Override
	public void onRestartAction(DestructibleStage stage, EditorActor actor, GeneratorComponent generator) 
	{
		// Zeroing the count lets new joints be created again. Joints already in the world are only
		// dropped from the map, not destroyed.
		mAlreadyCreated 	= 0 ;
		mJoints.clear	();
	}
	
	public void act(GeneratorComponent generator, float delta, DestructibleStage stage, BodySensor sensor, AnchoredActor actor) 
	{	
	}

	@Override
	public void onKeyDownEditor(int keycode, DestructibleStage stage, ComponentGeneratorPhysicsAction action) 
	{
	}

	@Override
	public void drawDebug(EditorActor actor, ShapeRenderer shapeRenderer, DestructibleStage stage, ComponentGeneratorPhysicsAction action) 
	{
	}
	
	
	///////////////////////////////////////////////////
	@Override public void createUI(Table table, Skin skin, final GeneratorComponent generator, EditorActor actor) 
	{
		// -1 selects no limit, matching the negative check in onJobExecute.
		new SliderField(table,skin,"Max Joints",-1,20,1) {
			@Override public final float getValue() 		{return maxJoints;}
			@Override public final void onSetValue(float f) {super.onSetValue(f); maxJoints = (int)f;}
		};
		
	}
	
}
