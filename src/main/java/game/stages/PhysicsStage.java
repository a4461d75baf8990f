/*
 * Stage that owns a Bullet discrete dynamics world and takes its components' collision objects
 * down with it. The constructor builds the collision configuration, dispatcher, DBVT broadphase
 * and sequential impulse solver, joins them into the world, and applies gravity; the no-argument
 * form uses (0, -10, 0). dispose undoes this in reverse: objects leave the world, the base stage
 * disposes, then the world and its parts are freed.
 */
package game.stages;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.DebugDrawer;
import com.badlogic.gdx.physics.bullet.collision.btBroadphaseInterface;
import com.badlogic.gdx.physics.bullet.collision.btCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionWorld;
import com.badlogic.gdx.physics.bullet.collision.btDbvtBroadphase;
import com.badlogic.gdx.physics.bullet.collision.btDefaultCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.dynamics.btConstraintSolver;
import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.dynamics.btSequentialImpulseConstraintSolver;
import com.badlogic.gdx.utils.PerformanceCounter;

public final class PhysicsStage extends BaseStage<ComponentBase> {

	public DebugDrawer debugDrawer = null;
	public boolean active = true;
	public int maxSubSteps = 5;
	public float timeStep = 1f/60f;
	public PerformanceCounter perfCounter;

	public final btCollisionConfiguration collisionConfiguration;
	public final btCollisionDispatcher dispatcher;
	public final btBroadphaseInterface broadphase;
	public final btConstraintSolver solver;
	/**
	 * Declared as a collision world but built as a discrete dynamics world, which is why the casts
	 * to btDynamicsWorld hold.
	 */
	public final btCollisionWorld dynamicsWorld ;

	public final Vector3 gravity;

	private PhysicsStage(final Vector3 gravity) {
		collisionConfiguration = new btDefaultCollisionConfiguration();
		dispatcher = new btCollisionDispatcher(collisionConfiguration);
		broadphase = new btDbvtBroadphase();
		solver = new btSequentialImpulseConstraintSolver();
		// The dispatcher needs the configuration, and the world needs all four parts.
		dynamicsWorld = new btDiscreteDynamicsWorld(dispatcher, broadphase, solver, collisionConfiguration);

		((btDynamicsWorld)dynamicsWorld).setGravity(gravity);

		this.gravity = gravity;
	}

	public PhysicsStage() {
		this(new Vector3(0, -10, 0));
	}

	@Override
	public final void dispose() {
		// Objects are removed before anything is freed; null ones are skipped, and rigid bodies go
		// through removeRigidBody.
		for (int i = 0; i < components.size; i++) {
			final btCollisionObject object = components.get(i).collisionObject;
			if (null == object)
				continue;

			if (object instanceof btRigidBody)
				((btDynamicsWorld)dynamicsWorld).removeRigidBody((btRigidBody)object);
			else
				dynamicsWorld.removeCollisionObject(object);
		}

		super.dispose();

		// Freed before the parts it was built from.
		dynamicsWorld.dispose();

		if (solver != null) solver.dispose();
		if (broadphase != null) broadphase.dispose();
		if (dispatcher != null) dispatcher.dispose();
		if (collisionConfiguration != null) collisionConfiguration.dispose();
	}
}
