/*
 * A projectile ball drawn as one textured quad, centred on its body and turned to face its
 * velocity. An optional back-light layer is drawn with the same geometry. When its body is
 * destroyed, it spawns a one-shot explosion animation at that position. The act and contact hooks
 * only pass through to the base class.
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

public class DragonBullet extends SpawnedBallActor {

	public boolean hitdragon = false;

	public DragonBullet() {
		super();
	}

	public DragonBullet(Fixture fixture, Body body, AnchoredActor actor, Integer key, DestructibleStage stage) {
		super(fixture, body, actor, key, stage);
	}

	@Override
	protected void onSleepChange(boolean isAsleep) {

	}

	@Override
	public void actSensorable(float delta, DestructibleStage stage) {
		super.actSensorable(delta, stage);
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
		// The explosion reads its position from getBody(), so it stays ahead of the super call
		// that handles the body's destruction.
		SpineAnimation skeleton = ClippedApplication.instance.worldManager.createAnimationOnStage("bondi-wybuch", true, stage);
		skeleton.animationState.setAnimation(0, "a1", false);
		// The random factor varies each explosion by plus or minus ten percent around full scale.
		skeleton.setUniformScale(1.f * MathUtils.random(0.9f, 1.1f));
		// Box2D units become world units through BOX_TO_WORLD; for example, body (2, 3) with a
		// factor of 100 lands at (200, 300).
		skeleton.setPosition(getBody().getPosition().x * stage.BOX_TO_WORLD, getBody().getPosition().y * stage.BOX_TO_WORLD);
		super.onDestroyBody(stage, forcedRemove);
	}
	

	@Override
	public void drawInPolyBatch (SkeletonRenderer skeletonRenderer, DestructibleStage stage) {		
		super.drawInPolyBatch(skeletonRenderer, stage);
		PolygonSpriteBatch polyBatch = ClippedBatchStatus.getPolyBatch();
		{			
			// Without a component or texture, only the base drawing happens.
			if (pComponent == null || mTextureRegion == null)
				return;
			polyBatch.setColor(this.pComponent.mDefinitionRenderOptionsSpawn.getMaterialColor());
			//rotate sprite
			float angle = mBodyLinearVelocity.angle();
			angle = GeneralUtils.normalizeAngle(angle);
			mX = mBodyPositionVector.x * stage.BOX_TO_WORLD;
			mY = mBodyPositionVector.y * stage.BOX_TO_WORLD;
			final float scaleY = pComponent.mDefinitionRenderOptionsSpawn.mScaleY;
			final float scaleX = pComponent.mDefinitionRenderOptionsSpawn.mScaleX;
			// config_waterRadius serves as the full side length, with the origin at half of it.
			// With a value of 20, a 20×20 quad starts at (mX-10, mY-10) and rotates about its
			// centre.
			float sw = pComponent.config_waterRadius;
			float sh = pComponent.config_waterRadius;
			float ox = pComponent.config_waterRadius / 2;
			float oy = pComponent.config_waterRadius / 2;
			polyBatch.draw(mTextureRegion, mX - ox, mY - oy, ox, oy, sw, sh, scaleX, scaleY, angle);
			  
			// The back light is drawn after the main sprite, with its own colour and scale. The
			// batch colour is left set to that back-light colour.
			if (mTextureRegionBackLight != null && pComponent.mDefinitionRenderOptionsBack != null) {				
				polyBatch.setColor( pComponent.mDefinitionRenderOptionsBack.getMaterialColor() );
				polyBatch.draw( mTextureRegionBackLight,
								mX - ox, mY - oy, ox, oy, sw, sh, 
								pComponent.mDefinitionRenderOptionsBack.mScaleX, pComponent.mDefinitionRenderOptionsBack.mScaleY, angle);
			}
		}
	}

	
}
