package axl.tweens;

import aurelienribon.tweenengine.TweenAccessor;

import axl.actors.EditorActor;

import com.badlogic.gdx.physics.box2d.Body;

/**
 * Tween accessor for EditorActor. Type 1 tweens the x and y position; type 3 does the same and
 * moves the actor's body along, keeping its angle.
 */
public class ActorTweenAccessor implements TweenAccessor<EditorActor> {

	private static final int POSITION_XY = 1;
	private static final int POSITION_XY_BODY = 3;

	@Override
	public int getValues(EditorActor target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POSITION_XY:
		case POSITION_XY_BODY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			return 2;
		}
		return 0;
	}

	@Override
	public void setValues(EditorActor target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_XY:
			target.setPosition(newValues[0], newValues[1]);
			break;
		case POSITION_XY_BODY:
			target.setPosition(newValues[0], newValues[1]);
			Body body = target.getBody();
			// The body is placed in box units, so x 64 with WORLD_TO_BOX 1/32 puts it at 2.
			if (body != null) {
				body.setTransform(newValues[0] * target.getStage().WORLD_TO_BOX, newValues[1] * target.getStage().WORLD_TO_BOX, body.getAngle());
			}
			break;
		}
	}

}
