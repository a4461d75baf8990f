/*
 * A rondo ball type. On contact start and on each step, it defers to the base class and adds no
 * behaviour of its own. An inner Runnable holds a stage and a position and, when run, spawns a new
 * ball from the owning component.
 */
package gamelogic.rondo;

import axl.actors.generators.sensors.BodySensor;
import axl.actors.AnchoredActor;
import game.stages.DestructibleStage;
import axl.ball.SpawnedBallActor;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

public class BuildingBall extends _RondoBall {

    public BuildingBall(Fixture fixture, Body body, AnchoredActor myactor, Integer ballType, DestructibleStage stageSimulation) {
        super(fixture, body, myactor, ballType, stageSimulation);
    }

    public BuildingBall() {
    }

    @Override
    public void onBeginContactSensorable(BodySensor sensor, Contact contact, DestructibleStage simulation, Fixture fixture) {
        super.onBeginContactSensorable(sensor, contact, simulation, fixture);


    }

    @Override
    public void actSensorable(float delta, final DestructibleStage stage) {
        super.actSensorable(delta, stage);

        for (Object body : mSensorableBodiesInContact) {
        }
    }

    /**
     * Captures the stage and position at creation, so the spawn can run later.
     */
    class RunnableBuildingBallBall implements Runnable {
        final DestructibleStage mSimulation;
        private final SpawnedBallActor contactWith;
        final float mPosX;
        final float mPosY;

        public RunnableBuildingBallBall(SpawnedBallActor contactWith, float posX, float posY, DestructibleStage simulation) {
            mSimulation = simulation;
            this.contactWith = contactWith;
            this.mPosX = posX;
            this.mPosY = posY;
        }

        @Override
        public void run() {
            // Spawns through the component, passing mOwner, at the stored point shifted by 0.1 on
            // each axis. For example, (2.0, 3.0) becomes (2.1, 3.1).
            pComponent.spawn(mOwner, mSimulation, mPosX + 0.1f, mPosY + 0.1f);
        }
    }

    @Override
    protected void onSleepChange(boolean sleep) {

    }
}
