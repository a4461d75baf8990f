/*
 * Collision sensor that returns null from collide and shows the fixed label "Body collider"
 * instead of its class name.
 */
package axl.actors.generators.sensors;

import axl.actors.EditorActor;

import com.badlogic.gdx.math.Vector2;

public class SensorBody extends _CollisionSensorCommon 
{
	private static final long serialVersionUID = 3053214412855209012L;

	public SensorBody()
	{
	
	}
	
	@Override public Vector2 collide(EditorActor a, BodySensor s,float m) 
	{
		return null;
	}

	@Override public String toString() 
	{
		return "Body collider";
	}



}
