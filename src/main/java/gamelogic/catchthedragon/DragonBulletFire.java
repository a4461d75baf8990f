/*
 * A projectile whose look is a looping Spine animation created in its constructor. Each act step
 * moves and rotates that animation to follow the body and advances it, and draw renders it through
 * the poly batch. SetAmmoType picks the clip by ammo name. On destruction, the animation is
 * flagged for removal and a small explosion is spawned at the body.
 */
package gamelogic.catchthedragon;

import axl.actors.AnchoredActor;
import axl.ball.SpawnedBallActor;
import axl.actors.generators.sensors.BodySensor;
import app.spine.SpineAnimation;
import game.core.ClippedApplication;
import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;
import axl.utils.GeneralUtils;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.esotericsoftware.spine.SkeletonRenderer;

public class DragonBulletFire extends SpawnedBallActor {

	public boolean hitPlayer = false;
    private SpineAnimation anim;
	/**
	 * Only the five-argument constructor creates anim, and act, draw and SetAmmoType all
	 * dereference it.
	 */
	public DragonBulletFire() {
		super();
	}

	public DragonBulletFire(Fixture fixture, Body body, AnchoredActor actor, Integer key, DestructibleStage stage) {
		super(fixture, body, actor, key, stage);
        anim = ClippedApplication.instance.worldManager.createAnimationOnStage("karol-amunicja", false, stage);
        anim.setUniformScale(0.3f);
	}

	public void SetAmmoType(DragonParametry.dragon_ammo ammo){
        // The clip name is the enum constant's name, so the skeleton needs a clip with exactly
        // that name. The clip loops.
        anim.animationState.setAnimation(0, ammo.name(), true);
    }


	@Override
	protected void onSleepChange(boolean isAsleep) {

	}

	@Override
	public void actSensorable(float delta, DestructibleStage stage) {
		super.actSensorable(delta, stage);

        // Physics coordinates are converted to world units so the animation sits on the body.
        anim.setPosition(getBody().getPosition().scl(stage.BOX_TO_WORLD));
        float rot = GeneralUtils.normalizeAngle(mBodyLinearVelocity.angle());
        // Subtracting 90 makes upward motion (velocity angle 90) give rotation 0. Motion to the
        // right (angle 0) gives -90.
        rot -= 90;
        anim.setRotation(rot);
        // The animation advances by the same delta as the physics actor.
        anim.update(delta);
    }

	@Override
	public void onBeginContactSensorable(BodySensor fixtureOfThisActor, Contact contact, DestructibleStage stage, Fixture fixtureOfOtherActor) {
		super.onBeginContactSensorable(fixtureOfThisActor, contact, stage, fixtureOfOtherActor);
	}
	
	@Override 
	public void onEndContactSensorable(BodySensor fixtureOfThisActor, Contact contact, DestructibleStage stage, Fixture fixtureOfOtherActor) {
		super.onEndContactSensorable(fixtureOfThisActor, contact, stage, fixtureOfOtherActor);
	}
	
	@Override
	public void onDestroyBody(DestructibleStage stage, boolean forcedRemove) {
	    // The flight animation is flagged rather than removed directly, so it stops once its owner
	    // processes the flag.
	    anim.markedForRemoval = true;
        SpineAnimation skeleton = ClippedApplication.instance.worldManager.createAnimationOnStage("bondi-wybuch", true, stage);
        skeleton.animationState.setAnimation(0, "a1", false);
        // The explosion uses 0.15 of base scale, randomised by plus or minus ten percent, so it is
        // much smaller than DragonBullet's.
        skeleton.setUniformScale(0.15f * MathUtils.random(0.9f, 1.1f));
        skeleton.setPosition(getBody().getPosition().x * stage.BOX_TO_WORLD, getBody().getPosition().y * stage.BOX_TO_WORLD);
		super.onDestroyBody(stage, forcedRemove);
	}

	@Override
	public void drawInPolyBatch (SkeletonRenderer skeletonRenderer, DestructibleStage stage) {
		super.drawInPolyBatch(skeletonRenderer, stage);
        PolygonSpriteBatch polyBatch = ClippedBatchStatus.getPolyBatch();
        anim.renderWithBatch(polyBatch, ClippedApplication.instance.skeletonRenderer);
	}

}
