/*
 * Wraps one Spine skeleton and its animation state so it can be posed, advanced, drawn and
 * recycled through a libGDX pool. Position, scale and rotation all act on the root bone. update
 * must run before drawing for a frame to show the new pose. The constructor and reset both leave a
 * fresh AnimationState from newAnimationState, so new and reused instances alike start with empty
 * tracks and no listeners.
 */
package app.spine;

import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

public final class SpineAnimation implements Pool.Poolable {

  /**
   * Incremented once per construction, including each instance the pool creates, and read by each
   * new instance to form its id.
   */
  public static transient int instanceCount = 0;
  // Taken from the counter before the constructor increments it
  public final int id = SpineAnimation.instanceCount;
  public final String key;
  public Skeleton skeleton;
  public Bone rootBone;
  public AnimationState animationState;
  public float baseScale = 1f;
  /**
   * Multiplies each delta in update; for example 0.5 with a 0.016 second frame advances the
   * animation by 0.008 seconds.
   */
  public float timeScale = 1f;
  /**
   * Set by the manager on handout; the manager's own update and draw loops step and draw only
   * managed instances.
   */
  boolean managed;
  /**
   * When set, its camera's combined matrix becomes the batch projection in renderWithBatch.
   */
  DestructibleStage stage;

  /**
   * Once true, the manager's next updateAnimations pass frees this instance instead of updating
   * it.
   */
  public boolean markedForRemoval = false;
  public boolean inUse = false;
  DestructibleStage lastStage;
  /**
   * Every AnimationState this instance builds shares it, so replacing the state in reset keeps the
   * same skeleton data.
   */
  private transient AnimationStateData stateData;

  public SpineAnimation(SkeletonData data, String key) {
    instanceCount++;
    this.key = key;

    skeleton = new Skeleton(data);
    skeleton.setToSetupPose();
    rootBone = skeleton.getRootBone();
    setUniformScale(1f);
    skeleton.updateWorldTransform();
    stateData = new AnimationStateData(data);
    animationState = newAnimationState();

    // Replaces the state just built with another fresh one and moves the root bone far from the
    // origin.
    reset();
  }

  /**
   * Spine 3.5 keeps a finished non-looping animation on its track, holding its last frame. The
   * engine was written for the older runtime, which cleared the track when such an animation
   * reached its end (firing end; updateAnimations takes an empty track 0 as finished), so each
   * non-looping entry ends at its animation's end.
   */
  private AnimationState newAnimationState() {
    return new AnimationState(stateData) {
      @Override
      public TrackEntry setAnimation(int trackIndex, Animation animation, boolean loop) {
        return endWhenDone(super.setAnimation(trackIndex, animation, loop));
      }

      @Override
      public TrackEntry addAnimation(int trackIndex, Animation animation, boolean loop, float delay) {
        return endWhenDone(super.addAnimation(trackIndex, animation, loop, delay));
      }
    };
  }

  /**
   * Looping entries are returned unchanged; a non-looping clip whose animation end is 1.5 seconds
   * gets a track end of 1.5.
   */
  private static AnimationState.TrackEntry endWhenDone(AnimationState.TrackEntry entry) {
    if (!entry.getLoop()) {
      entry.setTrackEnd(entry.getAnimationEnd());
    }
    return entry;
  }

  public final void update(float delta) {
    // The state must be applied before world transforms are recomputed, otherwise the drawn bones
    // would not reflect this step.
    animationState.update(timeScale * delta);
    animationState.apply(skeleton);
    skeleton.updateWorldTransform();
  }

  public final void renderSkeleton(SkeletonRenderer renderer) {
    renderer.draw(ClippedBatchStatus.getBatch(), skeleton);
  }

  public final void renderWithBatch(PolygonSpriteBatch batch, SkeletonRenderer skeletonRenderer) {
    // The stage camera is reapplied before each draw, since the batch may be shared.
    // Animations without a stage keep whatever projection the batch already has.
    if (stage != null) {
      batch.setProjectionMatrix(stage.getCamera().combined);
      lastStage = stage;
    }
    skeletonRenderer.draw(batch, skeleton);
  }

  public final void setPosition(float x, float y) {
    rootBone.setX(x);
    rootBone.setY(y);
  }

  public final void setPosition(Vector2 v) {
    setPosition(v.x, v.y);
  }

  public final void setScale(float x, float y) {
    // The requested factors are multiplied by baseScale, so with baseScale 2 a call of
    // setScale(0.5, 1) gives root scales 1 and 2; the other scale setters ignore baseScale.
    rootBone.setScaleX(baseScale * x);
    rootBone.setScaleY(baseScale * y);
  }

  public final void setUniformScale(float x) {
    rootBone.setScaleX(x);
    rootBone.setScaleY(x);
  }

  public final void setAbsoluteScale(float sx, float sy) {
    rootBone.setScaleX(sx);
    rootBone.setScaleY(sy);
  }

  public final void setAbsoluteScaleX(float sx) {
    rootBone.setScaleX(sx);
  }


  public final void setRotation(float rotation) {
    rootBone.setRotation(rotation);
  }

  @Override
  public final void reset() {
    markedForRemoval = false;
    managed = false;
    stage = null;
    inUse = false;
    setPosition(-100000000, -100000000);
    if (animationState != null) {
      animationState.clearTracks();
      animationState.clearListeners();
      animationState = null;
      animationState = newAnimationState();
    }
    if (skeleton != null) {
      // Recomputes world transforms after the root bone moved, but bone and slot poses stay as the
      // previous user left them.
      skeleton.updateWorldTransform();
    }
  }

  @Override
  public final String toString() {
    return "SpineAnimation,x=" + (int) (rootBone.getX()) + ",y=" + (int) (rootBone.getY()) + ",key:" + key + ", id = " + id + ", managed:" + managed + ", marked to remove:" + markedForRemoval;
  }
}
