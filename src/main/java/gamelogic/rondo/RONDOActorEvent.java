package gamelogic.rondo;

import axl.actors.baseClippedGameEvent;

import com.badlogic.gdx.utils.Pool;

/**
 * A poolable game event that carries a RONDO event type and optional user data.
 */
public class RONDOActorEvent extends baseClippedGameEvent implements Pool.Poolable{
	private RONDO.EVENTS ev;
	private Object userdata;
	
	public void setEventType(RONDO.EVENTS e){
		ev = e;
	}

	@Override
	public void handle() {
		super.handle();
	}

	@Override
	public void reset() {
		// Clearing both fields stops a pooled instance carrying old data into its next use.
		super.reset();
		ev =null;
		userdata=null;
	}
	
	public RONDO.EVENTS getEventType(){return ev;}
	
	public void setUserData(Object additionalData){userdata = additionalData;}
	public Object getUserData(){return userdata;}
	
	@Override
	public String toString(){
		// Throws NullPointerException when no event type is set, e.g. right after reset.
		return getClass().getSimpleName() +"."+ev.name()+"."+userdata;
	}
}
