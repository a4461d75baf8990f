/*
 * Single-method contract that maps an actor, a sensor and a float to a vector.
 */
package axl.actors.generators.sensors;

import axl.actors.EditorActor;

import com.badlogic.gdx.math.Vector2;

public interface ICollisionSensor 
{
	Vector2 collide(EditorActor a, BodySensor s,float m);
}
