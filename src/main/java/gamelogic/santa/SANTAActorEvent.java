/*
 * A poolable event that carries an event type and any payload object to santa. reset clears both,
 * so a reused pooled instance starts empty. toString calls ev.name(), so the type must be set
 * before toString is called.
 */
package gamelogic.santa;

import axl.actors.baseClippedGameEvent;

import com.badlogic.gdx.utils.Pool;

public class SANTAActorEvent extends baseClippedGameEvent implements Pool.Poolable  {


    private  SANTA.EVENTS ev;
    private Object userdata;

    public void setEventType(SANTA.EVENTS ev) {

        this.ev=ev;
    }

    @Override
    public void handle() {

        super.handle();
    }

    @Override
    public void reset() {

        super.reset();
        ev=null;
        userdata=null;
    }

    public SANTA.EVENTS getEventType() {
        return ev;
    }

    public void setUserData(Object o) {
        userdata=o;
    }

    public Object getUserData() {
        return userdata;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName()+"."+ev.name()+"."+userdata;
    }



}
