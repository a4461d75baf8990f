package gamelogic.santa;

import axl.actors.ActionLauncherTaggedListener;
import axl.actors.EditorActor;
import axl.actors.EventListener;
import axl.actors.ExplosionActor;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentSpine;
import game.core.ClippedApplication;
import axl.editor.io.DefinitionJoint;
import axl.editor.io.ExplosionSaveable;
import app.spine.SpineAnimation;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

/**
 * Santa's main module (tag SANTA_MODULE_MAIN), the body the ragdoll bones hang on. Each physics
 * step actStepCustom casts a ray straight down to find the ground, turns the body towards the
 * ground's slope, drives it towards RUN_X_TARGET_VELOCITY and fires the SANTA events the scene's
 * SANTAEventListener maps to action lists. STOP_DEAD frees the ragdoll by destroying the joint
 * named "joint-prismatic-to-disable" that keeps Santa upright. The action lists of the
 * ActionLauncherTaggedListeners set on this actor and on the stage root run for those events,
 * through a SANTAEventListener each.
 */
public class SANTAActor extends ExplosionActor {

	private static final String keySantaDef = "keySantaDef";
	/**
	 * Jump speed in Box2D units per second at a jump ratio of 1.
	 */
	private static final float JUMP_VELOCITY = 10f;
	/**
	 * Share of the gap to the target speed closed per step, on the ground and in the air.
	 */
	private static final float RUN_GRIP_GROUND = 0.25f, RUN_GRIP_AIR = 0.05f;

	public transient SANTADefinition requiredDefinition;

	public transient SANTAMoveState mSantaState = SANTAMoveState.STOP_ALIVE;
	/**
	 * While false, actStepCustom leaves the horizontal speed to the physics.
	 */
	public transient boolean APPLY_FORCES_MOVEXY = true;
	public transient float ROTATE_TO_TARGET_DEGREES = 0;
	public transient float RUN_X_TARGET_VELOCITY = 0;
	public transient boolean jumped = false;
	public transient boolean ragdollFree = false;
	/**
	 * From the ray start to the ground below, in Box2D units.
	 */
	public transient float mCurrentDistanceToGround = 0;
	/**
	 * From Santa down to the GEOMETRY_ZOOMER line, in world units. SANTACamera zooms by it.
	 */
	public transient float mCurrentDistanceToZoomGeometry = 0;
	public transient DefinitionJoint mSantaJointPrismaticPion;
	public transient DefinitionJoint mSantaJointRopePion;
	public transient SpineAnimation animationSantaSpine;
	/**
	 * Actors joined to Santa, in order; with makeChain the next one links to the last.
	 */
	public transient Array<SANTAActorAttachable> mActorsAttached = new Array<SANTAActorAttachable>();

	private transient float maxVelocityX = 10f;
	private transient float maxJumpRatio = 1f;
	private transient float maxFalldownRatio = 1f;

	private transient final configuredRay groundRay = new configuredRay();
	private transient final SANTARaycastCallback groundCallback = new SANTARaycastCallback();
	private transient final Vector2 rayStart = new Vector2(), rayEnd = new Vector2(), tmp = new Vector2(), tmp2 = new Vector2();
	private transient boolean wasOnGround = false;
	private transient boolean falling = false;
	private transient boolean sliding = false;

	public SANTAActor(float x, float y, ExplosionSaveable explosionSaveable, DestructibleStage stage) {
		super(x, y, explosionSaveable, stage);
	}

	@Override
	public void onLoadCompleteSceneFile(DestructibleStage stage) {
		super.onLoadCompleteSceneFile(stage);
		requiredDefinition = (SANTADefinition) mExplosionSaveable.initializeProperty(keySantaDef, SANTADefinition.class);
		ComponentSpine spine = (ComponentSpine) mExplosionSaveable.findComponent(ComponentSpine.class);
		if (spine != null) animationSantaSpine = spine.anim;
		mActorsAttached.clear();
		for (EventListener listener : mExplosionSaveable.set.mListeners) {
			if (listener instanceof ActionLauncherTaggedListener) {
				addListener(new SANTAEventListener(((ActionLauncherTaggedListener) listener).gameEventMap, ((ActionLauncherTaggedListener) listener).gameEventMapTag));
			}
		}
		if (stage.mInstanceLocalSaveFile != null) {
			for (EventListener listener : stage.mInstanceLocalSaveFile.mSettings.stageActorGroupSettings.mListeners) {
				if (listener instanceof ActionLauncherTaggedListener) {
					stage.getRoot().addListener(new SANTAEventListener(((ActionLauncherTaggedListener) listener).gameEventMap, ((ActionLauncherTaggedListener) listener).gameEventMapTag));
				}
			}
		}
		mSantaState = SANTAMoveState.STOP_ALIVE;
		RUN_X_TARGET_VELOCITY = 0;
		jumped = false;
		ragdollFree = false;
		wasOnGround = false;
		falling = false;
		sliding = false;
	}

	public float getMaxVelocityX() {
		return maxVelocityX;
	}

	public void setMaxVelocityX(float maxVelocityX) {
		this.maxVelocityX = maxVelocityX;
		// A running Santa takes the new limit at once.
		if (mSantaState == SANTAMoveState.RUN_RIGHT) RUN_X_TARGET_VELOCITY = maxVelocityX;
		if (mSantaState == SANTAMoveState.RUN_LEFT) RUN_X_TARGET_VELOCITY = -maxVelocityX;
	}

	public float getMaxJumpRatio() {
		return maxJumpRatio;
	}

	public void setMaxJumpRatio(float maxJumpRatio) {
		this.maxJumpRatio = maxJumpRatio;
	}

	public float getMaxFalldownRatio() {
		return maxFalldownRatio;
	}

	public void setMaxFalldownRatio(float maxFalldownRatio) {
		this.maxFalldownRatio = maxFalldownRatio;
	}

	/**
	 * The ground seen by the last step's ray, closer than the definition's groundSensorHeight.
	 */
	public boolean touchesGround() {
		return groundRay.touchesGround;
	}

	boolean isAlive() {
		return mSantaState == SANTAMoveState.RUN_LEFT || mSantaState == SANTAMoveState.RUN_RIGHT || mSantaState == SANTAMoveState.STOP_ALIVE;
	}

	/**
	 * Jumps once from the ground while alive. jumped stays set until the ground is touched again.
	 */
	public void jump() {
		if (getBody() == null || !isAlive() || jumped || !touchesGround()) return;
		jumped = true;
		getBody().setLinearVelocity(getBody().getLinearVelocity().x, JUMP_VELOCITY * maxJumpRatio);
		fireEvent(SANTA.EVENTS.santa_on_jump);
	}

	/**
	 * null and _previous keep the current state. Each change fires its event once.
	 */
	public void setState(SANTAMoveState state) {
		if (state == null || state == SANTAMoveState._previous || state == mSantaState) return;
		mSantaState = state;
		switch (state) {
			case RUN_LEFT:
			case RUN_RIGHT:
				RUN_X_TARGET_VELOCITY = state == SANTAMoveState.RUN_RIGHT ? maxVelocityX : -maxVelocityX;
				fireEvent(touchesGround() ? SANTA.EVENTS.santa_run_leftOrRight : SANTA.EVENTS.santa_fly_leftOrRight);
				break;
			case STOP_ALIVE:
				RUN_X_TARGET_VELOCITY = 0;
				fireEvent(SANTA.EVENTS.santa_stop_alive);
				break;
			case STOP_DEAD:
				RUN_X_TARGET_VELOCITY = 0;
				freeRagdoll();
				fireEvent(SANTA.EVENTS.santa_die);
				break;
			case STOP_SUCCESS:
				RUN_X_TARGET_VELOCITY = 0;
				fireEvent(SANTA.EVENTS.santa_gameover_success);
				break;
			case STOP_TUTORIAL:
				RUN_X_TARGET_VELOCITY = 0;
				fireEvent(SANTA.EVENTS.santa_gameover_tutorial);
				break;
			default:
				break;
		}
	}

	/**
	 * Lets the ragdoll fall: rotation is no longer held and the upright joint is destroyed. The
	 * definition stays in mSantaJointPrismaticPion with no joint, so the stage does not look it up
	 * again.
	 */
	void freeRagdoll() {
		if (ragdollFree) return;
		ragdollFree = true;
		if (getBody() != null) getBody().setFixedRotation(false);
		if (mSantaJointPrismaticPion != null && mSantaJointPrismaticPion.mJoint != null) {
			getStage().box2dworld.destroyJoint(getStage().getWorld(), mSantaJointPrismaticPion.mJoint);
		}
	}

	void fireEvent(SANTA.EVENTS type) {
		SANTAActorEvent ev = Pools.obtain(SANTAActorEvent.class);
		ev.setEventType(type);
		fire(ev);
		Pools.free(ev);
	}

	@Override
	public void onBeginContactSensorable(BodySensor sensor, Contact contact, DestructibleStage stage, Fixture fixture) {
		super.onBeginContactSensorable(sensor, contact, stage, fixture);
		if (!fixture.isSensor()) fireEvent(SANTA.EVENTS.santa_onBeginContactGround);
	}

	/**
	 * Called by SANTAStageSimulationGameplay0 after each world step.
	 */
	public void actStepCustom(float worldTimeDelta, float normalizedDelta) {
		DestructibleStage stage = getStage();
		Body body = getBody();
		if (stage == null || body == null) return;

		// The ray ignores Santa's own bones, modules and attached actors.
		groundCallback.ignore.clear();
		groundCallback.ignore.add(body);
		for (EditorActor part : SANTAStageSimulationGameplay0.santaParts) {
			if (part != null && part.getBody() != null) groundCallback.ignore.add(part.getBody());
		}
		for (SANTAActorAttachable attached : mActorsAttached) {
			if (attached.getBody() != null) groundCallback.ignore.add(attached.getBody());
		}
		// The same segment configuredRay.solve measures: straight down from the body, offset.
		rayStart.set(body.getPosition()).add(groundRay.rayCastXOffset * stage.WORLD_TO_BOX, groundRay.rayCastYOffset * stage.WORLD_TO_BOX);
		rayEnd.set(body.getPosition()).add(groundRay.rayCastXOffset * stage.WORLD_TO_BOX, -groundRay.bottomSensorHeightWorld * stage.WORLD_TO_BOX);
		groundCallback.reset();
		stage.getWorld().rayCast(groundCallback, rayStart, rayEnd);
		float groundSensorHeight = requiredDefinition != null ? requiredDefinition.groundSensorHeight : 60;
		groundRay.solve(groundCallback, stage, body, groundSensorHeight);
		mCurrentDistanceToGround = groundCallback.fixture != null ? rayStart.dst(groundCallback.point) : Float.MAX_VALUE;
		mCurrentDistanceToZoomGeometry = distanceToZoomGeometry(stage);

		boolean onGround = groundRay.touchesGround;
		if (onGround && !wasOnGround) {
			jumped = false;
			falling = false;
			fireEvent(SANTA.EVENTS.santa_onJustTouchedGround);
		}
		wasOnGround = onGround;

		if (!onGround && body.getLinearVelocity().y < 0 && !falling) {
			falling = true;
			fireEvent(SANTA.EVENTS.santa_start_falldown);
		}

		float angleToSlide = requiredDefinition != null ? requiredDefinition.angleToSlide : 30;
		boolean slope = onGround && Math.abs(groundRay.angleToGround) > Math.abs(angleToSlide);
		if (slope && !sliding) fireEvent(SANTA.EVENTS.santa_start_slide);
		sliding = slope;

		if (ragdollFree) return;

		// Upright in the air, along the slope on the ground.
		ROTATE_TO_TARGET_DEGREES = onGround ? groundRay.angleToGround : 0;
		float angleError = -ROTATE_TO_TARGET_DEGREES * MathUtils.degreesToRadians - body.getAngle();
		body.setAngularVelocity(angleError / Math.max(worldTimeDelta, 0.001f) * 0.2f);

		if (APPLY_FORCES_MOVEXY && isAlive() && !sliding) {
			float grip = onGround ? RUN_GRIP_GROUND : RUN_GRIP_AIR;
			float dv = (RUN_X_TARGET_VELOCITY - body.getLinearVelocity().x) * grip;
			body.applyLinearImpulse(dv * body.getMass(), 0, body.getWorldCenter().x, body.getWorldCenter().y, true);
		}
		// Falling is made heavier (or lighter) by the falldown ratio; 1 leaves gravity as it is.
		if (!onGround && body.getLinearVelocity().y < 0 && maxFalldownRatio != 1) {
			tmp.set(stage.getWorld().getGravity()).scl(body.getMass() * body.getGravityScale() * (maxFalldownRatio - 1));
			body.applyForceToCenter(tmp, true);
		}
	}

	/**
	 * Height of Santa above the GEOMETRY_ZOOMER line at his x, in world units. The line's points
	 * are taken in stage coordinates; with no line under Santa the camera's full height is used.
	 */
	float distanceToZoomGeometry(DestructibleStage stage) {
		if (SANTAStageSimulationGameplay0.mActorSantaGroundGeometry == null || SANTAStageSimulationGameplay0.mActorSantaGroundGeometryComponent == null) {
			return SANTACamera.heightZoomFromGround;
		}
		float[] vertices = SANTAStageSimulationGameplay0.mActorSantaGroundGeometryComponent.getVertices();
		if (vertices == null) return SANTACamera.heightZoomFromGround;
		float santaX = getBody().getPosition().x * stage.BOX_TO_WORLD;
		float santaY = getBody().getPosition().y * stage.BOX_TO_WORLD;
		for (int i = 0; i + 3 < vertices.length; i += 2) {
			SANTAStageSimulationGameplay0.mActorSantaGroundGeometry.localToStageCoordinates(tmp.set(vertices[i], vertices[i + 1]));
			SANTAStageSimulationGameplay0.mActorSantaGroundGeometry.localToStageCoordinates(tmp2.set(vertices[i + 2], vertices[i + 3]));
			float left = Math.min(tmp.x, tmp2.x), right = Math.max(tmp.x, tmp2.x);
			if (santaX >= left && santaX <= right) {
				float t = right == left ? 0 : (santaX - tmp.x) / (tmp2.x - tmp.x);
				return santaY - (tmp.y + (tmp2.y - tmp.y) * t);
			}
		}
		return SANTACamera.heightZoomFromGround;
	}

	@Override
	public void draw(float delta, ShapeRenderer renderer) {
		super.draw(delta, renderer);
		if (ClippedApplication.pureMode && getBody() != null && getStage() != null) {
			groundRay.render(0, 0, groundCallback.point.y * getStage().BOX_TO_WORLD, renderer, getStage(), groundCallback, getBody(), 0);
		}
	}
}
