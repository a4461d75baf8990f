/*
 * A level button of a BOUNCEComponentLevelLister with a Spine lock animation drawn over it. The
 * constructor builds the animation from the lister's skeletonLocked. init then picks the locked or
 * unlocked animation and scale. act advances the animation and places it at the button plus the
 * lister's lock offset, and draw renders it after the button. After releaseHandlesActor, act and
 * draw skip the animation.
 */
package gamelogic.bounce;

import axl.actors.LevelActor;
import game.core.GameApplication;
import axl.editor.io.DefinitionProjectLevel;
import app.spine.SpineAnimation;
import game.stages.ScreenScenarioManager;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;

public class BOUNCEActorButtonlevelLister extends LevelActor {


	private BOUNCEComponentLevelLister loc;
	public boolean lock = false;
	private SpineAnimation lockAnimation;

	public BOUNCEActorButtonlevelLister(BOUNCEComponentLevelLister loc, DefinitionProjectLevel level, DestructibleStage stage) {
		super(level, stage);
		this.loc = loc;
		lockAnimation = GameApplication.instance.worldManager.createAnimationOnStage(this.loc.skeletonLocked, false, stage);
		lockAnimation.setAbsoluteScale(this.loc.lockedAnimation.sX, this.loc.lockedAnimation.sY);
		// A random start between 0 and 5 seconds keeps the lock animations of the buttons out of
		// step.
		lockAnimation.update(MathUtils.random(0.0f, 5.0f));
	}

	@Override
	public void releaseHandlesActor() {
		lockAnimation = null;
		super.releaseHandlesActor();
	}

	public void init() {

		// Without a current scenario and world, init leaves lock false and keeps the constructor's
		// animation.
		if (ScreenScenarioManager.getCurrentScenario() != null) {
			if (ScreenScenarioManager.getCurrentWorld() != null) {
				lock = isLocked(loc.last_with_stars_index + 1);
				if (lock) {
					lockAnimation.animationState.setAnimation(0, loc.lockedAnimation.animationName, true);
					lockAnimation.setAbsoluteScale(loc.lockedAnimation.sX, loc.lockedAnimation.sY);
				} else {
					lockAnimation.animationState.setAnimation(0, loc.unlockAnimation.animationName, true);
					lockAnimation.setAbsoluteScale(loc.unlockAnimation.sX, loc.unlockAnimation.sY);
				}
				// A random speed between 0.9 and 1.2 also keeps the buttons apart.
				lockAnimation.timeScale = MathUtils.random(0.9f, 1.2f);
			}
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (lockAnimation != null) {
			lockAnimation.update(delta);
			// The parent's x is added to the lock's position, but not its y.
			lockAnimation.setPosition(getX() + loc.lockOffsetX + getParent().getX(), getY() + loc.lockOffsetY);
		}
	}

	@Override
	public void draw(float delta, ShapeRenderer debug) {
		super.draw(delta, debug);
		if (lockAnimation != null) {
			lockAnimation.renderSkeleton(GameApplication.instance.skeletonRenderer);
		}
	}
}
