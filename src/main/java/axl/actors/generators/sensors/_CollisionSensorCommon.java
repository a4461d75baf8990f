/*
 * Base collision sensor whose collide returns null and whose label is the runtime class's simple
 * name, so subclasses get both unless they override them. It is Serializable with a fixed
 * serialVersionUID, as are both subclasses shown.
 */
package axl.actors.generators.sensors;

import axl.actors.EditorActor;

import com.badlogic.gdx.math.Vector2;

import java.io.Serializable;

public class _CollisionSensorCommon implements  ICollisionSensor ,Serializable
{
	private static final long serialVersionUID = -4046272594898755479L;

	public _CollisionSensorCommon()
	{
	
	}
	
	@Override public Vector2 collide(EditorActor a, BodySensor s,float m) 
	{
		return null;
	}

	@Override public String toString() 
	{
		// Uses the runtime class, so a subclass that does not override this prints its own simple
		// name.
		return this.getClass().getSimpleName();
	}



}
