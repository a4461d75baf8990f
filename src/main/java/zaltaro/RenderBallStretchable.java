/*
 * Spawned ball actor that draws a textured square over the base drawing, rotated to the direction
 * of its velocity. After the base draw it tints the polygon batch with the spawn colour. It then
 * draws a square the size of config_waterRadius, centred on the body and scaled by the spawn
 * render options. When a back-light texture and back options exist, a second square follows at the
 * same place and angle with the back colour and scale. The other overrides only delegate.
 */
package zaltaro;

import axl.actors.AnchoredActor;
import axl.ball.SpawnedBallActor;
import axl.utils.GeneralUtils;
import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.esotericsoftware.spine.SkeletonRenderer;

public class RenderBallStretchable extends SpawnedBallActor {


    @Override
    protected void onSleepChange(boolean sleeping) {

    }

    public RenderBallStretchable() {
        super();
    }

    public RenderBallStretchable(Fixture mFixture, Body mBodyBall, AnchoredActor anchor, Integer mSpawnID, DestructibleStage stage) {
        super(mFixture, mBodyBall, anchor, mSpawnID, stage);
    }

    @Override
    public void actSensorable(float delta, DestructibleStage currentStage) {
        super.actSensorable(delta, currentStage);
    }

    @Override
    public void drawInPolyBatch(SkeletonRenderer skeletonRenderer, DestructibleStage currentStage) {
        super.drawInPolyBatch(skeletonRenderer, currentStage);


        PolygonSpriteBatch polygonSpriteBatch = ClippedBatchStatus.getPolygonBatch();


        // The tint is set even when there is no texture, and it stays on the batch after this
        // method.
        if (pComponent != null) polygonSpriteBatch.setColor(pComponent.mDefinitionRenderOptionsSpawn.getMaterialColor());
        if (pComponent != null && mTextureRegion != null) {
            // The sprite turns to follow the direction of travel.
            float rotation = GeneralUtils.normalizeAngle(mBodyLinearVelocity.angle());

            // Body position in Box2D units is turned into world units for drawing.
            mX = mBodyPositionVector.x * currentStage.BOX_TO_WORLD;
            mY = mBodyPositionVector.y * currentStage.BOX_TO_WORLD;


            // Scale values stretch the square around its centre; a scale X of 2 on a radius of 20
            // draws it 40 wide.
            float customSY = pComponent.mDefinitionRenderOptionsSpawn.mScaleY;
            float customSX = pComponent.mDefinitionRenderOptionsSpawn.mScaleX;

            // the ball is drawn as a square sized by the water radius, centred on the body
            float height = pComponent.config_waterRadius;
            float width = pComponent.config_waterRadius;
            // The origin is half the side, so scaling and rotation pivot on the body centre; a
            // radius of 20 gives a 20 by 20 square drawn from mX-10, mY-10.
            float orh = pComponent.config_waterRadius / 2;
            float orw = pComponent.config_waterRadius / 2;

            polygonSpriteBatch.draw(mTextureRegion,


                    (mX - orw),
                    (mY - orh),
                    orw,
                    orh,
                    width,
                    height, customSX, customSY, rotation);
            // The back-light is drawn after the main texture, so it lands on top of it with its
            // own tint and scale.
            if (mTextureRegionBackLight != null && pComponent.mDefinitionRenderOptionsBack != null) {

                polygonSpriteBatch.setColor(pComponent.mDefinitionRenderOptionsBack.getMaterialColor());

                polygonSpriteBatch.draw(mTextureRegionBackLight,


                        (mX - orw),
                        (mY - orh),
                        orw,
                        orh,
                        width,
                        height,
                        pComponent.mDefinitionRenderOptionsBack.mScaleX, pComponent.mDefinitionRenderOptionsBack.mScaleY, rotation);

            }
        }
    }


}
