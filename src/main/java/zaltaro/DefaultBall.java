/*
 * Spawned ball actor that adds no behaviour of its own: both constructors pass straight through
 * and sleep changes are ignored.
 */
package zaltaro;

import axl.actors.AnchoredActor;
import axl.ball.SpawnedBallActor;
import game.stages.DestructibleStage;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

public class DefaultBall extends SpawnedBallActor {
    public DefaultBall(Fixture mFixture, Body mBodyBall, AnchoredActor anchor, Integer mSpawnID, DestructibleStage stage) {
        super(mFixture, mBodyBall, anchor, mSpawnID, stage);
    }

    @Override
    protected void onSleepChange(boolean sleeping) {
    }

    /**
     * Implicitly calls the base class's no-argument constructor.
     */
    public DefaultBall() {
    }
}
