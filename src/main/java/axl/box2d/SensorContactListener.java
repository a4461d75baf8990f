/*
 * Passes Box2D begin and end contacts on to BodySensor user data, but only when both bodies carry
 * a BodySensor and both report having a body. Each side is told about the other sensor and gets
 * the other side's fixture, so A receives fixture B and B receives fixture A. The world calls
 * these methods during its step, which is why PhysicsWorld queues body and joint changes instead
 * of making them here.
 */
package axl.box2d;

import axl.actors.generators.sensors.BodySensor;
import game.stages.DestructibleStage;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.utils.Disposable;

public class SensorContactListener implements ContactListener, Disposable {

	
	DestructibleStage mStageSimulation;
	
	public SensorContactListener (DestructibleStage s) {
		this.mStageSimulation = s;
	}
	
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		Object actorA = (contact.getFixtureA().getBody()).getUserData();
		Object actorB = (contact.getFixtureB().getBody()).getUserData();
	} 
	  
	@Override
	public void endContact(Contact contact) {
		Body b1 = null;
		// Unlike beginContact, every part of the contact may be null here, and a missing part just
		// means the callback is skipped.
		if (contact != null) {
			if (contact.getFixtureA() != null) {
				b1 = contact.getFixtureA().getBody();	
			}
		}
		
		Body b2 = null;
		if (contact != null) {
			if (contact.getFixtureB() != null) {
				b2 = contact.getFixtureB().getBody();	
			}
		}
		
		// User data that is not a BodySensor becomes null, and the contact is then skipped.
		BodySensor sensorActor_A = b1 != null ?(BodySensor) (b1.getUserData() instanceof BodySensor ? b1.getUserData() : null) : null;
		BodySensor sensorActor_B = b2 != null ?(BodySensor)(b2.getUserData() instanceof BodySensor ? b2.getUserData() : null) : null;
		
		if (sensorActor_A != null && sensorActor_B != null) { 
			if (sensorActor_A.hasBody() && sensorActor_B.hasBody()) {
				sensorActor_A.onEndContactSensorable(sensorActor_B, contact, mStageSimulation, contact.getFixtureB());			
				sensorActor_B.onEndContactSensorable(sensorActor_A, contact, mStageSimulation, contact.getFixtureA()); 
			}
		}
	}

	@Override
	public void beginContact(Contact contact) {
		Body b1 = contact.getFixtureA().getBody();
		Body b2 = contact.getFixtureB().getBody();

		BodySensor sensorActor_A = (BodySensor) (b1.getUserData() instanceof BodySensor ? b1.getUserData() : null);
		BodySensor sensorActor_B = (BodySensor)(b2.getUserData() instanceof BodySensor ? b2.getUserData() : null);
		
		if (sensorActor_A != null && sensorActor_B != null) {
			if (sensorActor_A.hasBody() && sensorActor_B.hasBody()) {
				 sensorActor_A.onBeginContactSensorable(sensorActor_B, contact, mStageSimulation, contact.getFixtureB());				
				 sensorActor_B.onBeginContactSensorable(sensorActor_A, contact, mStageSimulation, contact.getFixtureA()); 				
			}
		}
	}
  
	@Override
	public void dispose() {
		// Dropping the stage reference keeps this listener from holding on to the stage once the
		// world is disposed.
		this.mStageSimulation = null;
	}
	
}
