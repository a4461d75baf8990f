/*
 * A ball that, on touching a DefaultBall sensor, queues a job that spawns two copies of that ball
 * and schedules its own body for removal. The job goes into the inherited runnable list whose name
 * ties it to removal, and RunnableCloneBall captures the ball to copy, the spawn point and the
 * stage at contact time so the spawn can run later.
 */
package gamelogic.rondo;

import axl.actors.generators.sensors.BodySensor;
import axl.actors.AnchoredActor;
import game.stages.DestructibleStage;
import axl.ball.SpawnedBallActor;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;

import zaltaro.DefaultBall;

public class CloneBall extends _RondoBall {
	public CloneBall(Fixture fixture, Body body, AnchoredActor owner, Integer ballType, DestructibleStage simulation) {
		super(fixture, body, owner, ballType, simulation);
	}
	public CloneBall(){
		
	}

	@Override
	protected void onSleepChange(boolean sleep) {
	}
	
	@Override
	public void onBeginContactSensorable(BodySensor sensor,Contact contact,DestructibleStage destructibleStageScene,Fixture contactWithFixture){
		super.onBeginContactSensorable(sensor, contact, destructibleStageScene, contactWithFixture);
		
		// The cast to SpawnedBallActor below requires every DefaultBall to be one.
		if(sensor instanceof DefaultBall){
			if(mOnContactRunnableExecuteOnRemove == null)
			mOnContactRunnableExecuteOnRemove = new Array<Runnable>();
			
			// Clearing keeps a single pending clone job, so repeated contacts before removal
			// replace the spawn rather than adding more.
			mOnContactRunnableExecuteOnRemove.clear();
			mOnContactRunnableExecuteOnRemove.add(new RunnableCloneBall(((SpawnedBallActor)sensor),this.mX,this.mY,destructibleStageScene));
			System.out.println("add runnable");
			
			destructibleStageScene.box2dworld.scheduleBodyRemoval(getBody());
		}
	}
	/**
	 * specjalna klasa która wyklonuje podaną piłkę
	 *
	 */
	class RunnableCloneBall implements Runnable{

		final DestructibleStage mSimulation;
		final float mPosX;
		final float mPosY;
		private final SpawnedBallActor contactWith;
		
		public RunnableCloneBall(SpawnedBallActor contactWithBody_to_clone, float centerX, float centerY, DestructibleStage localSimulation){
			mSimulation = localSimulation;
			contactWith = contactWithBody_to_clone;
			// Offsets by half of the outer ball's water radius; e.g. center (10, 4) with radius 2
			// gives (11, 5), and run then spawns at (10.9, 10) and (11.1, 11).
			mPosX = pComponent.config_waterRadius/2 + centerX;
			mPosY = pComponent.config_waterRadius/2 + centerY;
		}
		
		@Override
		public void run() {
			contactWith.pComponent.spawn(contactWith.mOwner,mSimulation, mPosX-0.1f, mPosY+5f);
			contactWith.pComponent.spawn(contactWith.mOwner,mSimulation, mPosX+0.1f, mPosY+6f);
		}
	}
}
