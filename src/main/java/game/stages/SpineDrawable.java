/*
 * Drawable that shows a looping Spine animation scaled to fill whatever box it is drawn in. The
 * constructor loads the animation, resets the skeleton to its setup pose and measures its bounds
 * once. Each draw advances the animation by the frame delta, centres it in the box, and scales it
 * so those bounds match the box. It reports no padding and a fixed 155 minimum size, and its
 * setters change nothing.
 */
package game.stages;

import game.core.ClippedApplication;
import app.spine.SpineAnimation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.esotericsoftware.spine.SkeletonRenderer;

public final class SpineDrawable implements Drawable {

	SkeletonRenderer renderer;
	SpineAnimation animation;
	Camera camera;
	Vector2 boundsOffset = new Vector2();
	Vector2 boundsSize = new Vector2();

	public SpineDrawable(SkeletonRenderer renderer, Stage stage) {
		camera = stage.getCamera();
		this.renderer = renderer;

		animation = ClippedApplication.instance.worldManager.createAnimation("pepe-spine-default", "pepe-spine-default", false);
		animation.skeleton.setBonesToSetupPose();
		animation.skeleton.setSlotsToSetupPose();
		animation.animationState.setAnimation(0, "animation", true);

		// Bounds are measured once, in setup pose, and reused for every later scale.
		animation.skeleton.getBounds(boundsOffset, boundsSize);
	}

	public void draw(Batch batch, float x, float y, float width, float height) {
		animation.update(Gdx.graphics.getDeltaTime());
		animation.setPosition(x + width/2, y + height/2);
		// Bounds 310 wide drawn in a box 155 wide give a horizontal scale of 0.5.
		animation.setAbsoluteScale(width/boundsSize.x, height/boundsSize.y);

		// The batch must be a PolygonSpriteBatch, or this cast throws.
		renderer.draw((PolygonSpriteBatch)batch, animation.skeleton);
	}

	public float getLeftWidth() {
		return 0;
	}

	public void setLeftWidth(float leftWidth) {
	}

	public float getRightWidth() {
		return 0;
	}

	public void setRightWidth(float rightWidth) {
	}

	public float getTopHeight() {
		return 0;
	}

	public void setTopHeight(float topHeight) {
	}

	public float getBottomHeight() {
		return 0;
	}

	public void setBottomHeight(float bottomHeight) {
	}

	public float getMinWidth() {
		return 155;
	}

	public void setMinWidth(float minWidth) {
	}

	public float getMinHeight() {
		return 155;
	}

	public void setMinHeight(float minHeight) {
	}
}
