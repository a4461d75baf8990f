/*
 * Sensor with no behaviour of its own: collide returns null, and its label comes from the
 * inherited toString, which gives the class's simple name.
 */
package axl.actors.generators.sensors;

import axl.actors.EditorActor;

import com.badlogic.gdx.math.Vector2;

public class SensorDumb extends _CollisionSensorCommon 
{
	private static final long serialVersionUID = 2551785050684704876L;

	public SensorDumb()
	{
	
	}
	
	@Override public Vector2 collide(EditorActor a, BodySensor s,float m) 
	{
		return null;
	}

	
}
