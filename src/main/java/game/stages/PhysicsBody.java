package game.stages;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.utils.Disposable;

/**
 * Blueprint of a Bullet rigid body: a box shape the size of the model's bounds and the mass (0 for
 * a static body), kept as construction info for the bodies made from it.
 */
public class PhysicsBody implements Disposable {
	public final btBoxShape shape;
	public final btRigidBody.btRigidBodyConstructionInfo bodyInfo;

	public PhysicsBody(Model model, float mass) {
		BoundingBox bounds = model.calculateBoundingBox(new BoundingBox());
		Vector3 halfExtents = bounds.getDimensions(new Vector3()).scl(0.5f);
		shape = new btBoxShape(halfExtents);
		Vector3 localInertia = new Vector3();
		if (mass > 0f) {
			shape.calculateLocalInertia(mass, localInertia);
		}
		bodyInfo = new btRigidBody.btRigidBodyConstructionInfo(mass, null, shape, localInertia);
	}

	@Override
	public void dispose() {
		bodyInfo.dispose();
		shape.dispose();
	}
}
