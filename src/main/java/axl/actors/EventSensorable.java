/*
 * Event object whose fields setEventData fills all at once and reset clears, so an instance can be
 * reused without keeping a previous event's sensors, contact or fixture.
 */
package axl.actors;

import axl.actors.generators.sensors.BodySensor;
import axl.enums.PHYSICS_EVENT_TYPE;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

/**
 * Physics event carrying the sensors, contact and fixture involved.
 * 
 */
public class EventSensorable extends baseClippedGameEvent {

	// only used as param holder
	public transient BodySensor mSensorable_source, mSensorable_dest;
	transient PHYSICS_EVENT_TYPE evType;
	transient Contact c;
	transient Fixture f;

	@Override
	public void reset() {
		super.reset();
		mSensorable_source = mSensorable_dest = null;
		evType = null;
		c = null;
		f = null;
	}
	
	@Override
	public void handle() {
		super.handle();
	}
	
	public void setEventData(PHYSICS_EVENT_TYPE evNumber, BodySensor sensable_actor, BodySensor sensable_target, Contact contact, Fixture fixture) {
		this.mSensorable_source = sensable_actor;
		// The target sensor may be null; ActionLauncherPhysicsListener matches contacts only when
		// it is set.
		this.mSensorable_dest = sensable_target;
		this.evType = evNumber;
		this.c = contact;
		this.f = fixture;
	}
	
	/**
	 * Null after reset until setEventData runs.
	 */
	public PHYSICS_EVENT_TYPE getEventType() {return this.evType;}
	@Override
	public String toString() {
		return 	super.toString()+"([YELLOW]"
				+ evType
				+ " [ [WHITE] - bodyA [YELLOW] " + mSensorable_source
				+ " [WHITE] - bodyB [YELLOW] " + mSensorable_dest
				+ " ])";
	}


}
