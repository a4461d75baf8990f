/*
 * Owns the Box2D world and advances it in fixed steps taken from an accumulator, or in single
 * steps while the timer is running. After each step it moves actors to blend between their
 * previous and current body transforms. Bodies and joints are not destroyed or created on the
 * spot: callers such as contact handlers queue them with the schedule methods, and step applies
 * the queues once the simulation has advanced. The cached bodies, dynamicBodies and joints lists
 * are rebuilt lazily whenever their dirty flags are set.
 */
package axl.box2d;

import axl.actors.EditorActor;
import axl.actors.EventSensorable;
import axl.actors.generators.sensors.BodySensor;
import game.core.JobPhysicsToDo;
import game.core.ProjectManager;
import axl.editor.io.DefinitionJoint;
import axl.editor.io.SavefileTweenTarget;
import axl.ball.SpawnedBallActor;
import axl.enums.PHYSICS_EVENT_TYPE;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pools;

public final class PhysicsWorld {

	public Vector2 gravity;
	public World world;
	public SavefileTweenTarget timer; 
	/**
	 * Set by createBody and removeBody, so the next step rebuilds the body caches and
	 * fixtureCount.
	 */
	public boolean bodiesDirty;
	public Array<Body> bodies;
	public Array<Body> dynamicBodies;
	public boolean jointsDirty;
	public Array<Joint> joints;
	private Array<Body> bodiesToRemove;
	private Array<Joint> jointsToDestroy;
	private Array<JointDef> jointsToCreate;
	
	/**
	 * Holds the real time not yet used by a fixed step. It is capped at 0.45 seconds so that a
	 * long frame cannot trigger an unbounded number of steps.
	 */
	private float accumulator = 0;
	public int fixtureCount = 0;
	public boolean simulationEnabled = true;
	/** Set once the scene file has loaded its actors and joints into this world. */
	public boolean levelLoaded = false;
	private SensorContactListener contactListener;
	DestructibleStage stage;
	
	/**
	 * Jobs run after the simulation step and are then discarded. They only run while simulation is
	 * enabled.
	 */
	private Array<JobPhysicsToDo> pendingJobs;
	
	
	public PhysicsWorld (DestructibleStage s) {
		
		gravity = new Vector2(0, 0);
		timer = new SavefileTweenTarget();
		bodiesDirty = true;
		bodies= new Array<Body>();
		dynamicBodies= new Array<Body>();
		jointsDirty= true;
		joints= new Array<Joint>();
		bodiesToRemove= new Array<Body>();
		jointsToDestroy= new Array<Joint>();
		jointsToCreate= new Array<JointDef>();
		pendingJobs= new Array<JobPhysicsToDo>();
		v = new Vector2(0,0);
				
		// The world is created with zero gravity, and the gravity field is not passed in.
		// Auto-clear is turned off because step calls clearForces itself after each world step.
		world = new World(new Vector2(0, 0), true);
		contactListener = new SensorContactListener(s);
		world.setAutoClearForces(false);
		world.setContactListener(contactListener);
		stage = s;
	}
	
	
	//COLLISION NORMAL IMPULSE 
	public final static float getTotalNormalImpulse(Contact contact, ContactImpulse impulse) {
		// The impulse array is read only up to the manifold's point count, which is between zero
		// and two.
		WorldManifold manifold = contact.getWorldManifold();
		int numContacts = manifold.getNumberOfContactPoints();
		float totalImpulse = 0;
		for (int i = 0; i < numContacts; i++) {
			totalImpulse += impulse.getNormalImpulses()[i];
		}
		return totalImpulse;
	}
	
	
	public final void step(DestructibleStage currentStage, float deltaTime) {
		 float totalSeconds = timer.getTotalSeconds();
		 StageEditor.stepFlag = false;
		 
		 // Only non-static bodies go into dynamicBodies. Those are the only bodies that get
		 // interpolated, and the only ones whose previous transforms are stored.
		 if (	bodiesDirty) {
			 dynamicBodies.clear();
			 this.world.getBodies(bodies);
			 fixtureCount = 0;
			 
			 for (Body b : bodies) {
				 fixtureCount += b.getFixtureList().size;
				 if (	b.getType() != BodyType.StaticBody) {
					 dynamicBodies.add(b);
				 }
			 }
			 
			 // A body change can also change which joints exist, so the joint cache is refreshed
			 // as well.
			 jointsDirty = true;
			 bodiesDirty = false;
		 }
		 
		 if (	jointsDirty) {
			 jointsDirty = false;
			 joints.clear();
			 world.getJoints(joints);
		 }
		 
		
		 // A zero or negative frame time still refreshes the caches, but the queued removals and
		 // creations wait for a later frame.
		 if (deltaTime <= 0f) return; 
		 
		 if (	this.simulationEnabled) {		
			 
	    		if ( 	totalSeconds == 0) {
	    			// Example: a box2d_ratio of 60 gives a fixed step of 1/60 s, about 0.0167. A
	    			// 0.05 s frame then runs three steps and leaves almost nothing in the
	    			// accumulator. At that ratio, the 0.45 cap allows at most 27 steps.
	    			float fixedAmt = 1f / currentStage.mInstanceLocalSaveFile.mSettings.box2d_ratio;
    				accumulator += deltaTime;
		    		
	    			if (accumulator > 0.45f) {
	    				accumulator = 0.45f;
	    			} // hard code
	    			
					while (accumulator >= fixedAmt) {
						currentStage.actStep(fixedAmt, deltaTime);
						ProjectManager.project.mGameListener.actStep(fixedAmt, deltaTime, currentStage);

						storePreviousTransforms();
						world.step(fixedAmt, currentStage.mInstanceLocalSaveFile.mSettings.box2d_velocity_iterations, currentStage.mInstanceLocalSaveFile.mSettings.box2d_position_iterations);
						accumulator -= fixedAmt;
						 
						// Alpha is the leftover fraction of a step. Example: previous x 1, current
						// x 2, alpha 0.25 places the actor at 1.25.
						syncActorsToBodies(accumulator / fixedAmt, currentStage);	
						world.clearForces();
				    }
					
	    		}else {
	    			
				      // While the timer runs, one step is taken per frame, and its size shrinks as
				      // the elapsed seconds grow. Example: a ratio of 60 with 2 seconds elapsed
				      // steps by 1/62.
				      float factor = currentStage.mInstanceLocalSaveFile.mSettings.box2d_ratio + timer.getTotalSeconds();
				      float worldTimerStep = 1f / factor;
			    	  currentStage.actStep(worldTimerStep, deltaTime);
					  ProjectManager.project.mGameListener.actStep(worldTimerStep, deltaTime, currentStage);

					  storePreviousTransforms();
					  world.step(worldTimerStep, currentStage.mInstanceLocalSaveFile.mSettings.box2d_velocity_iterations, currentStage.mInstanceLocalSaveFile.mSettings.box2d_position_iterations);					  
					  // With a single step per frame there is no remainder, so actors snap to the
					  // current transforms.
					  syncActorsToBodies(1f, currentStage);
					  world.clearForces();	 
					  
				} 
	    		
	    		if (	pendingJobs.size > 0) {
	    			for (JobPhysicsToDo job : pendingJobs) {
	    				job.listener.onJobExecute(job, currentStage);
	    				jointsDirty = true;
	    				ProjectManager.isProjectReady();
	    				switch(job.type) {
	    				default:
	    					break;
	    				}
	    			}
	    			pendingJobs.clear();
	    		}
		 }		
		 
		 // Removals run after the world step, outside Box2D callbacks, where destroying bodies is
		 // allowed.
		 if (	bodiesToRemove.size > 0 ) {
			 for (Body b : bodiesToRemove) {				
			
				 if (	b.getUserData() instanceof SpawnedBallActor) {
					 Array mOnContactRunnableExecuteOnRemove = ((SpawnedBallActor)b.getUserData()).mOnContactRunnableExecuteOnRemove;

					 // The flag makes a ball's on-remove runnables run at most once, even if the
					 // body is queued again.
					 if (	!((SpawnedBallActor)b.getUserData()).mOnContactRunnableExecuteOnRemove_launched){						 
						if (	mOnContactRunnableExecuteOnRemove != null) {
							if (	mOnContactRunnableExecuteOnRemove.size > 0) {
								for (Runnable r : (Array<Runnable>) mOnContactRunnableExecuteOnRemove) {
									r.run();
								}
								mOnContactRunnableExecuteOnRemove.clear();
							}			
						}
						((SpawnedBallActor)b.getUserData()).mOnContactRunnableExecuteOnRemove_launched = true;
					 }				
					 
					 removeBody(currentStage, b, false, false);
					 
				}else if (	b.getUserData() instanceof EditorActor ) {	
					
					 // Actors flagged removeOnBodyRemove are handed to the stage to remove. Other
					 // actors keep their user data undisposed, because onlyDestroyBody is passed
					 // as true.
					 if (	((EditorActor) b.getUserData()).removeOnBodyRemove) {
						 currentStage.removeActorSafely(((EditorActor)b.getUserData()));
					 }else {
						 removeBody(currentStage, b, false, true);
					 }
						
					 
				}else {
					removeBody(currentStage, b, false, false);					
				}
				
			}
			bodiesToRemove.clear(); 
		}
		 
		if (	jointsToDestroy.size > 0 ) {
			Array<Joint> liveJoints = new Array<Joint>();
			// A queued joint may already be gone, for example destroyed together with a body
			// removed above. Only joints still in the world are destroyed.
			world.getJoints(liveJoints);
			for (Joint j : jointsToDestroy) {
				if (	liveJoints.contains(j, true)) {
					destroyJoint(world, j);
				}
			}
			
			jointsToDestroy.clear();			 
		}
	
		if (	jointsToCreate.size > 0) {
			for (JointDef def : jointsToCreate) {
				 // Joints queued here are not given user data, so findJointByName and
				 // findJointInstanceUID skip them.
				 world.createJoint(def);
				 jointsDirty = true;
			}
			
			jointsToCreate.clear();			 
		}
			
	}
	
	public final DefinitionJoint findJointByName(String name) {
		// Searches the joint cache from the last step. Names are compared ignoring case, and the
		// first match wins.
		for (Joint j : joints) {
			if (	!(j.getUserData() instanceof DefinitionJoint)) {
				continue;
			}
			DefinitionJoint def = (DefinitionJoint) j.getUserData();
			if (	def.name.equalsIgnoreCase(name)) {
				return def;
			}
		}
		return null;
	}
	
	public final DefinitionJoint findJointInstanceUID(String uid, boolean requireJoint) {
		// An empty cache is refilled from the world so that lookups made before the first step
		// still work.
		if (	joints.size == 0) {
			joints.clear();
			world.getJoints(joints);
		}
		if (	ProjectManager.isProjectReady()) {
			Gdx.app.log("JOINT", " - findJointInstanceUID: " + uid + ", total joints in lookup table:" + joints.size);
		}
		for (Joint j : joints) {
			if (	!(j.getUserData() instanceof DefinitionJoint)) {
				continue;
			}
			DefinitionJoint def = (DefinitionJoint) j.getUserData();
			if (	ProjectManager.isProjectReady()) {
				Gdx.app.log("JOINT", " - looking joint UID:" + uid + " is " + def.jointUID);
			}
			// When requireJoint is set, only definitions with a live joint match
			if (	requireJoint ? def.mJoint != null && def.jointUID.equalsIgnoreCase(uid) : def.jointUID.equalsIgnoreCase(uid)) {
				return def;
			}
		}
		if (	ProjectManager.isProjectReady()) {
			Gdx.app.error("JOINT", " - failed to find joint instance UID:" + uid);
		}
		return null;
	}
	 
	public final void toggleSimulation() {
		simulationEnabled = !simulationEnabled; 
	}
	
	public final void scheduleBodyRemoval(Body body) {
		// A body is queued at most once, compared by identity. The onDestroyBody event fires right
		// away, while the body is only destroyed during the next step.
		if (	!(bodiesToRemove.contains(body, true))) {
			EventSensorable event = Pools.obtain(EventSensorable.class);
			if (body.getUserData() instanceof EditorActor) {
				EditorActor b =(EditorActor)body.getUserData();
				event.setEventData(PHYSICS_EVENT_TYPE.onDestroyBody, b, null, null, null);
				b.fire(event);
			}else {
				event.setEventData(PHYSICS_EVENT_TYPE.onDestroyBody, (EditorActor) null, null, null, null);
				// Bodies without an EditorActor report the event to the stage root instead.
				stage.getRoot().fire(event);
			}
			// The event goes back to the pool right after firing, so listeners must not keep it.
			Pools.free(event);
			bodiesToRemove.add(body);			
		}
	}
	
	
	public final void scheduleJointDestruction(Joint joint) {
		if (	!(jointsToDestroy.contains(joint, true))) {
			jointsToDestroy.add(joint);
		}
	}
	public final void scheduleJointCreation(JointDef joint) {
		if (	!(jointsToCreate.contains(joint, true))) {
			jointsToCreate.add(joint);			
		}
	}
	
	public final void removeBody(DestructibleStage currentStage, Body body, boolean isStageReset, boolean onlyDestroyBody) {		
		  
			// The sensor callback runs first, while the user data is still attached.
			if (body.getUserData() instanceof BodySensor) {
				((BodySensor)body.getUserData()).onDestroyBody(currentStage, isStageReset);
			}
			if (	body.getUserData() instanceof Disposable) {
				if (	!onlyDestroyBody) {
					((Disposable)body.getUserData()).dispose();						
				}
			}
			// User data is cleared before the joints are destroyed, so destroyJoint sees each
			// joint only through its own user data.
			body.setUserData(null);
			
			// Attached joints are destroyed before destroyBody, while the body is still valid.
			Array<JointEdge> joints = new Array<JointEdge>(body.getJointList());
			for (JointEdge j : joints) {
				destroyJoint(world, j.joint);
			}
			
			world.destroyBody(body);
			
			bodiesDirty = true;
			jointsDirty = true;
	}	
	
	public final void destroyJoint(World w, Joint joint) { 
		
		 Array<DefinitionJoint> joinDefs = new Array<DefinitionJoint>();		 
		 if (	joint == null) {
			 return;
		 }
		 
		 
		 // The definition is read before the joint is destroyed, and its handles are released only
		 // after Box2D has removed the joint.
		 if (	joint.getUserData() instanceof DefinitionJoint) {				 
			 joinDefs.add((DefinitionJoint)joint.getUserData());			 
		 }
		
		 w.destroyJoint(joint);					 
		 for (DefinitionJoint fj : joinDefs) {
			 ((fj)).releaseHandles();
		 }			 
		 
		 jointsDirty = true;
		 
	}


	
	public final Body createBody(BodyDef bdef) {
		
		if (	bdef.type == null) {
			// A definition with no type becomes static, and that body stays out of dynamicBodies.
			bdef.type = BodyType.StaticBody;
		}
		
		Body b = world.createBody(bdef);
		bodiesDirty = true;
		return b;
	}
	
	public final void reset(DestructibleStage currentStage) {
		timer.reset();
		levelLoaded = false;
		// Joints are destroyed before bodies, and every body is removed in stage-reset mode with
		// its user data disposed. All queues are then emptied, so nothing scheduled before the
		// reset runs afterward.
		world.getBodies(bodies);
		
		Array<Joint> t = new Array<Joint>();
		world.getJoints(t);
		
		for (Joint j : t) {
			destroyJoint(world, j);
		}
		
		for (Body b : bodies) {
			removeBody(currentStage, b, true, false);
		}		
 
		
		pendingJobs.clear();
		bodiesToRemove.clear();
		jointsToDestroy.clear();
		jointsToCreate.clear();
		joints.clear();
		dynamicBodies.clear();
	}
	
	public final void dispose() {
		gravity = null;
		bodies = null;
		dynamicBodies = null;
		joints = null;
		bodiesToRemove = null;
		jointsToDestroy = null;
		jointsToCreate = null;
		pendingJobs = null;
		// The listener is detached before it is disposed, so the world never calls back into a
		// listener that has lost its stage.
		world.setContactListener(null);
		contactListener.dispose();
		world.dispose();
		world = null;
		timer = null;
		stage = null;
	}



	public final void addJob(JobPhysicsToDo job) {
		pendingJobs.add(job);
	}
	
	public static boolean isContactBetween(short cat1, short cat2, Contact cn) {
		// True when the two fixtures carry the two categories, in either order.
		return cn.getFixtureA().getFilterData().categoryBits == cat1 && cn.getFixtureB().getFilterData().categoryBits == cat2 || cn.getFixtureB().getFilterData().categoryBits == cat1 && cn.getFixtureA().getFilterData().categoryBits == cat2;
	}
	
	public final void applyExplosionImpulse(float power, float radius, float x, float y, float pixelToWorld, float distanceScale) { 		
		// The scale factor times the radius gives the reach in world units. It is used as the
		// half-size of the query box, and then as the circular cut-off.
		pixelToWorld *= radius;

		final Vector2 epicentre= new Vector2(x, y);
        final BodyCollector collector = new BodyCollector();
        world.QueryAABB(	collector, 
        					x - pixelToWorld, 
        					y - pixelToWorld,
         					x + pixelToWorld,
        					y + pixelToWorld  				);  
        
		for (int i = 0, n = collector.bodies.size; i < n; i ++) {
			
			Body body = collector.bodies.get(i);
			Vector2 ab = body.getWorldCenter().sub(epicentre);
			Object obj = body.getUserData();
			
	        if (ab.len() >= pixelToWorld) continue;
	        
			Fixture fixture = body.getFixtureList().get(0);
			// Strength uses the density of the first fixture as its mass.
			float mass = fixture.getDensity();
			float strength = power * mass;
			 
			Vector2 normal = body.getPosition().cpy().sub(epicentre);
			Vector2 ven = normal.cpy();
			
			ven.scl(distanceScale);
		    float dp = ven.len();
			// Example: power 10, density 2, an offset of 2 and a distanceScale of 1 give an
			// impulse of 20 / 2 = 10. It is applied along the direction from the epicentre out to
			// the body.
			float impulse = strength / (dp);
	        normal.nor();
	        
			body.applyLinearImpulse(normal.scl(impulse), body.getWorldCenter(), true);
			
			
		}
	}  
	
	/**
	 * Collects the body of every fixture the query box touches and returns true so the query keeps
	 * going.
	 */
	final class BodyCollector implements QueryCallback {
		Array<Body> bodies = new Array<Body>();
		
		@Override
		public final boolean reportFixture (Fixture fixture) {
			bodies.add(fixture.getBody());
			return true;
		}
		
	}
	
	/**
	 * A scratch vector shared between calls to syncActorsToBodies, so the parent-origin lookup
	 * does not allocate.
	 */
	private Vector2 v;
	
	// Interpolates actor transforms between the previous and the current physics step
	private void syncActorsToBodies(float alpha, DestructibleStage currentStage) {
		
		// Positions are converted from box units to stage units, then made relative to the
		// parent's stage origin, because actor positions are local to the parent. Angles are
		// converted from radians to degrees.
		for (Body b : dynamicBodies) {
			
			if ( 	 b.getUserData() instanceof EditorActor ) {
					EditorActor ba = (EditorActor) b.getUserData();
						v.set(0, 0);
						float rot = 0;
						Vector2 vp = ba.getParent().localToStageCoordinates(v);
						Vector2 position = ba.getBody().getPosition();
				 	    float previousX = ba.position_previousbox2d.x;
				 	    float previousY = ba.position_previousbox2d.y;
				 	    float currentX = position.x;
				 	    float currentY = position.y;

				 	    float x = currentX * alpha + previousX * (1.0f - alpha);
				 	    float y = currentY * alpha + previousY * (1.0f - alpha);

				 	    float previousAngle = ba.angle_previous;
				 	    float currentAngle = ba.getBody().getAngle();
				 	    rot = currentAngle * alpha + previousAngle * (1.0f - alpha);
						
				 	    float xx = x * currentStage.BOX_TO_WORLD - vp.x ;
				 	    float yy = -vp.y + y * currentStage.BOX_TO_WORLD ;
				 	    ba.setPosition(xx, yy);
			 	    ba.setRotation(MathUtils.radiansToDegrees * rot);
			}
			
		} 		
	}
	
	/**
	 * Called just before each world step, so the saved values hold the state before the step.
	 * Interpolation blends from these values to the state after it.
	 */
	private void storePreviousTransforms() {

		for (Body b : dynamicBodies) {
			
			if ( 	b.getUserData() instanceof EditorActor) {
					EditorActor ba = (EditorActor) b.getUserData();
						
			 	    ba.position_previousbox2d.x = b.getPosition().x;
			 	    ba.position_previousbox2d.y = b.getPosition().y;
			 	    ba.angle_previous = b.getAngle();
			}
			
		}
		
	}
	
	
	
}
