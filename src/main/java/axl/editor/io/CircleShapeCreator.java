/*
 * Gson instance creator that hands Gson a fresh Box2D CircleShape to deserialize into.
 */
package axl.editor.io;

import com.badlogic.gdx.physics.box2d.CircleShape;

import java.lang.reflect.Type;

public final class CircleShapeCreator implements com.google.gson.InstanceCreator {

	@Override
	public Object createInstance(Type type) {
		   return new CircleShape();
	}

}
