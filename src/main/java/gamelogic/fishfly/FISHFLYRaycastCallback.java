package gamelogic.fishfly;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

/**
 * The downward ray of FISHFLYActorJump. found is set when the ray meets a solid fixture (sensors
 * are passed through); reset clears it before the next cast.
 */
public class FISHFLYRaycastCallback implements RayCastCallback {

	public boolean found = false;

	public void reset() {
		found = false;
	}

	@Override
	public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
		if (fixture.isSensor()) return -1;
		found = true;
		return 0;
	}
}
