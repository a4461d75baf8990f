package game.stages;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * A 3D physics scene: its entities (components) and the body blueprints registered by name.
 */
public abstract class BaseStage<T extends ComponentBase> implements Disposable {
	public final Array<T> components = new Array<T>();
	public final ObjectMap<String, PhysicsBody> bodies = new ObjectMap<String, PhysicsBody>();

	/**
	 * Registers a body blueprint under this name, replacing and disposing an earlier one.
	 */
	public void addBody(String name, PhysicsBody body) {
		PhysicsBody previous = bodies.put(name, body);
		if (previous != null && previous != body) {
			previous.dispose();
		}
	}

	/**
	 * Disposes the entities and the blueprints.
	 */
	@Override
	public void dispose() {
		for (int i = 0; i < components.size; i++) {
			components.get(i).dispose();
		}
		components.clear();
		for (PhysicsBody body : bodies.values()) {
			body.dispose();
		}
		bodies.clear();
	}
}
