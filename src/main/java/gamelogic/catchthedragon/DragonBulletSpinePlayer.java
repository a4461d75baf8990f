/*
 * A player projectile shown by a looping Spine animation, which starts as the iceball clip. Like
 * DragonBulletFire, its animation follows the body's position and velocity each act step. It
 * differs in two ways. Its first sensor contact schedules its own body for removal. Dispose also
 * removes the animation from the world manager and drops the reference.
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

public class DragonBulletSpinePlayer extends SpawnedBallActor {

	public boolean hitPlayer = false;
    private SpineAnimation anim;
	public DragonBulletSpinePlayer() {
		super();
	}

	public DragonBulletSpinePlayer(Fixture fixture, Body body, AnchoredActor actor, Integer key, DestructibleStage stage) {
		super(fixture, body, actor, key, stage);
        // As in DragonBulletFire, only this constructor creates anim.
        anim = ClippedApplication.instance.worldManager.createAnimationOnStage("karol-amunicja", false, stage);
        anim.setUniformScale(0.3f);
        // Iceball is the default clip; a later SetAmmoType call replaces it.
        this.SetAmmoType(DragonParametry.dragon_ammo.iceball);
	}
    public void SetAmmoType(DragonParametry.dragon_ammo ammo){
        anim.animationState.setAnimation(0, ammo.name(), true);
    }

	@Override
	protected void onSleepChange(boolean isAsleep) {

	}

	@Override
    public void dispose() {
	    // The animation is removed from the manager before the field is nulled. After dispose, act
	    // and draw can no longer be called on this instance.
	    ClippedApplication.instance.worldManager.removeAnimation(anim);
	    anim = null;
        super.dispose();
    }

    @Override
	public void actSensorable(float delta, DestructibleStage stage) {
		super.actSensorable(delta, stage);

        // Physics coordinates are converted to world units so the animation sits on the body.
        anim.setPosition(getBody().getPosition().scl(stage.BOX_TO_WORLD));
        float rot = GeneralUtils.normalizeAngle(mBodyLinearVelocity.angle());
        // With this offset, upward motion gives rotation 0 and motion to the right gives -90.
        rot -= 90;
        anim.setRotation(rot);
        anim.update(delta);
    }

	@Override
	public void onBeginContactSensorable(BodySensor fixtureOfThisActor, Contact contact, DestructibleStage stage, Fixture fixtureOfOtherActor) {
		super.onBeginContactSensorable(fixtureOfThisActor, contact, stage, fixtureOfOtherActor);

        // Any contact ends the bullet. Removal is scheduled rather than done at once because Box2D
        // does not allow destroying bodies inside contact callbacks.
        stage.box2dworld.scheduleBodyRemoval(getBody());
	}
	
	@Override 
	public void onEndContactSensorable(BodySensor fixtureOfThisActor, Contact contact, DestructibleStage stage, Fixture fixtureOfOtherActor) {
		super.onEndContactSensorable(fixtureOfThisActor, contact, stage, fixtureOfOtherActor);
	}
	
	@Override
	public void onDestroyBody(DestructibleStage stage, boolean forcedRemove) {
        // This flag covers destruction; dispose separately removes the animation outright.
        anim.markedForRemoval = true;
        SpineAnimation skeleton = ClippedApplication.instance.worldManager.createAnimationOnStage("bondi-wybuch", true, stage);
        skeleton.animationState.setAnimation(0, "a1", false);
        // Explosion scale is 0.15, randomised by plus or minus ten percent.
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
