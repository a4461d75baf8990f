package game.stages;

import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.utils.Disposable;

/**
 * An entity of a BaseStage: the Bullet collision object it has in the stage's world, if any.
 */
public class ComponentBase implements Disposable {
	public btCollisionObject collisionObject;

	@Override
	public void dispose() {
		if (collisionObject != null) {
			collisionObject.dispose();
		}
		collisionObject = null;
	}
}
