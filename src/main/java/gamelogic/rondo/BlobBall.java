/*
 * A soft-body ball. A ring of small dynamic satellite bodies surrounds the core body, each tied to
 * the core by a springy distance joint and to its neighbours by plain distance joints that close
 * into a loop. A RealtimeMesh built over the satellites is drawn directly, outside the sprite
 * batch. Destroying the ball outside a stage reset removes the satellites, and dispose frees the
 * mesh.
 */
package gamelogic.rondo;

import axl.actors.mesh.RealtimeMesh;
import axl.actors.AnchoredActor;
import game.core.ProjectManager;
import axl.editor.io.DefinitionMaterialPhysics;
import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;
import axl.utils.GeneralUtils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonRenderer;

public class BlobBall extends _RondoBall {
    private float[] v;
    /**
     * These defaults hold only for the no-argument constructor. The physics constructor overwrites
     * all three from the component's soft-body settings.
     */
    private float sateliteDistance = 30f;
    private float sateliteRadius = 6f;
    private int NUM_SEGMENTS = 10;


    public BlobBall() {

    }

    @Override
    protected void onSleepChange(boolean sleep) {

    }

    private RealtimeMesh mMesh;
    private Array<Body> mBodies;

    public BlobBall(Fixture fixture, Body body, AnchoredActor myactor, Integer ballType, DestructibleStage stageSimulation) {
        super(fixture, body, myactor, ballType, stageSimulation);


        NUM_SEGMENTS = pComponent.mSoftBody.softbody_satelites;
        sateliteRadius = pComponent.mSoftBody.softbody_sateliteRadius;
        sateliteDistance = pComponent.mSoftBody.softbody_sateliteDistance;

        // Forces at least two satellites so the ring has neighbours. With exactly 2, the last
        // satellite joins body 0 twice, once as its predecessor and once to close the ring.
        if (NUM_SEGMENTS <= 1) {
            NUM_SEGMENTS = 2;
        }


        // The centroid is in world units. circlePoints returns flat x,y pairs at sateliteDistance
        // from it, so the loop treats half the array length as the satellite count.
        Vector2 mWorldBallCentroid = new Vector2(mBodyPositionVector.x * stageSimulation.BOX_TO_WORLD, mBodyPositionVector.y * stageSimulation.BOX_TO_WORLD);
        float[] circlePoints = GeneralUtils.circlePoints(NUM_SEGMENTS, mWorldBallCentroid, sateliteDistance);

        int i = 0;
        int k = 0;
        mBodies = new Array<Body>();


        // ring of satellite bodies, each jointed to the core body and to its neighbours
        while (i < circlePoints.length) {
            float x = circlePoints[i];
            float y = circlePoints[i + 1];

            // Position and radius are converted to Box2D units before the body is created.
            Body s = satelite(fixture, myactor, stageSimulation.box2dworld.world, x * stageSimulation.WORLD_TO_BOX, y * stageSimulation.WORLD_TO_BOX, sateliteRadius * stageSimulation.WORLD_TO_BOX);
            mBodies.add(s);

            {

                // The core joint's rest length is sateliteDistance, and damping and frequency make
                // it springy. collideConnected is false, so a satellite does not collide with the
                // core it is tied to.
                DistanceJointDef d = new DistanceJointDef();

                d.bodyA = getBody();
                d.bodyB = s;
                d.localAnchorA.set(0, 0);
                d.localAnchorB.set(0, 0);
                d.length = sateliteDistance * stageSimulation.WORLD_TO_BOX;
                d.dampingRatio = pComponent.mSoftBody.softbody_damping;
                d.frequencyHz = pComponent.mSoftBody.softbody_frequency;
                d.collideConnected = false;
                stageSimulation.getWorld().createJoint(d);


                {
                    // Ties each satellite to the previous one at their current spacing. Damping
                    // and frequency keep the def's defaults here.
                    if (k > 0) {
                        DistanceJointDef e = new DistanceJointDef();

                        e.bodyA = s;
                        e.bodyB = mBodies.get(k - 1);
                        e.localAnchorA.set(0, 0);
                        e.localAnchorB.set(0, 0);
                        e.length = e.bodyA.getPosition().dst(e.bodyB.getPosition());
                        stageSimulation.getWorld().createJoint(e);
                    }

                    // The last satellite closes the ring to the first. With 10 satellites, k =
                    // 1..9 each link backwards and k = 9 also links to 0, giving 10 ring joints.
                    if (k == (circlePoints.length / 2) - 1) {
                        DistanceJointDef e = new DistanceJointDef();

                        e.bodyA = s;
                        e.bodyB = mBodies.get(0);
                        e.localAnchorA.set(0, 0);
                        e.localAnchorB.set(0, 0);
                        e.length = e.bodyB.getPosition().dst(e.bodyA.getPosition());
                        stageSimulation.getWorld().createJoint(e);
                    }


                }


            }
            // i advances one x,y pair and k counts satellites, so k always indexes mBodies.
            i += 2;
            k++;
        }

        mMesh = new RealtimeMesh(mBodies,
                mWorldBallCentroid,
                body,
                pComponent.mDefinitionRenderOptionsSpawn);


    }

    /**
     * Maps 0..1 UVs into the region's sub-rectangle in place and returns the same array. For
     * example, with U = 0.25 and U2 = 0.75, u = 0.5 becomes 0.25 + 0.5 × 0.5 = 0.5.
     */
    private float[] calculateAtlasTexCoords(TextureRegion region, float[] uvs) {
        float atlasWidth = region.getU2() - region.getU();
        float atlasHeight = region.getV2() - region.getV();
        for (int i = 0; i < uvs.length; i += 2) {
            uvs[i] = region.getU() + (uvs[i] * atlasWidth);
            uvs[i + 1] = region.getV() + (uvs[i + 1] * atlasHeight);
        }
        return uvs;
    }


    @Override
    public void drawInPolyBatch(SkeletonRenderer sr, DestructibleStage stage) {
        // Refreshes the cached position, then ends the shared batch so the mesh's own draw does
        // not overlap an open batch.
        mBodyPositionVector.set(getBody().getPosition());
        ClippedBatchStatus.endBatch();
        mMesh.draw(pComponent.mDefinitionRenderOptionsSpawn, mStageSimulation.getCamera(), mStageSimulation.BOX_TO_WORLD);
    }

    @Override
    public void actSensorable(float delta, DestructibleStage stage) {
        super.actSensorable(delta, stage);
    }


    private Body satelite(Fixture fixture, AnchoredActor myactor, World world, float mBodyX, float mBodyY, float radius) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(mBodyX, mBodyY);
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.fixedRotation = true;


        CircleShape circle = new CircleShape();
        circle.setRadius(radius);
        FixtureDef f = new FixtureDef();
        f.shape = circle;

        {
            f.density = pComponent.mFixtureSpawner.d;
        }

        f.restitution = pComponent.mFixtureSpawner.r;
        f.friction = pComponent.mFixtureSpawner.f;
        // Collision category comes from the project's table and the mask from the physics matrix,
        // both for the configured satellite collider.
        f.filter.categoryBits = ProjectManager.project.mCollisionSourceTable.get(pComponent.mSoftBody.softbody_sateliteCollider).shortValue();

        f.filter.maskBits = DefinitionMaterialPhysics.getMaskBitFromMatrix(pComponent.mSoftBody.softbody_sateliteCollider);
        Body body = world.createBody(bodyDef);
        body.createFixture(f);
        // Box2D copies the shape into the fixture, so the shape can be disposed right after
        // createFixture.
        circle.dispose();
        return body;
    }


    @Override
    public void onDestroyBody(DestructibleStage stage, boolean isStageReset) {
        super.onDestroyBody(stage, isStageReset);
        // A stage reset removes every body of the world itself, the satellites among them.
        if (!isStageReset) {
            // Destroying each satellite also removes its joints. The list is cleared so a later
            // call finds nothing to destroy.
            for (Body b : mBodies) {
                stage.getWorld().destroyBody(b);
            }
            mBodies.clear();
        }
    }

    @Override
    public void dispose() {
        mMesh.dispose();
    }
}
