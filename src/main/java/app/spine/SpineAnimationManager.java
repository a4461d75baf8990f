/*
 * Keeps skeleton data by key, lazily builds one SpineSkeletonPool per key, and hands out pooled
 * animations grouped under an owner string. Data must be added with addSkeletonData before
 * createAnimation asks for its key, otherwise null is returned. Managed animations also join an
 * active list that updateAnimations steps and drawAnimations renders. Removal takes an animation
 * out of both the active list and its owner group and frees it to its pool, where libGDX calls its
 * reset.
 */
package app.spine;

import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.badlogic.gdx.utils.SnapshotArray;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Locale;

public final class SpineAnimationManager implements Disposable {

  private ObjectMap<String, SkeletonData> skeletonDatas = new ObjectMap<>();
  public ObjectMap<String, SpineSkeletonPool> pools = new ObjectMap<>();
  private Array<SpineAnimation> activeAnimations = new Array<>();
  private ObjectMap<String, Array<SpineAnimation>> animationsByOwner = new OrderedMap<>();
  private ObjectMap<DestructibleStage, SpineAnimation> animationsByStage = new OrderedMap<>();

  public SpineAnimationManager() {
  }

  public final void addSkeletonData(String key, SkeletonData data) {
    skeletonDatas.put(key, data);
  }


  public final SkeletonData getSkeletonData(String key) {
    return skeletonDatas.get(key);
  }

  public final SpineAnimation createAnimation(String key, String owner, boolean managed) {
    return createAnimationInternal(key, owner, managed, null);
  }

  private SpineAnimation createAnimationInternal(String key, String owner, boolean managed, DestructibleStage stage) {
    // A null key, or a key with no registered data and no pool, yields null rather than an
    // exception.
    if (key == null) return null;
    if (!pools.containsKey(key)) {
      SkeletonData skeletonData = skeletonDatas.get(key);
      if (skeletonData != null) {
        SpineSkeletonPool pool = new SpineSkeletonPool(skeletonData, key);
        pools.put(key, pool);
      }
    }
    SpineSkeletonPool pool = pools.get(key);
    if (pool == null) return null;
    SpineAnimation animation = pool.obtainAnimation();
    animation.stage = stage;
    animation.managed = managed;
    if (!animationsByOwner.containsKey(owner)) {
      animationsByOwner.put(owner, new Array<>());
    }
    animationsByOwner.get(owner).add(animation);
    if (managed) activeAnimations.add(animation);
    animation.inUse = true;
    // Pooled skeletons keep the previous user's bone and slot pose, since reset only moves the
    // root, so both return to setup pose here.
    animation.skeleton.setBonesToSetupPose();
    animation.skeleton.setSlotsToSetupPose();
    return animation;
  }

  public final SpineAnimation createAnimationOnStage(String key, boolean managed, DestructibleStage stage) {
    // Uses the stage save file's UUID as owner so that removeStageAnimations finds the same group.
    String uuid = stage.mInstanceLocalSaveFile.getUUID();
    return createAnimationInternal(key, uuid, managed, stage);
  }

  public final void removeStageAnimations(DestructibleStage stage) {
    if (animationsByOwner != null && animationsByOwner.containsKey(stage.mInstanceLocalSaveFile.getUUID())) {
      // Iterates a copy because removeAnimation removes entries from this same owner list.
      for (SpineAnimation animation : new SnapshotArray<SpineAnimation>(animationsByOwner.get(stage.mInstanceLocalSaveFile.getUUID()))) {
        removeAnimation(animation);
      }
      animationsByOwner.get(stage.mInstanceLocalSaveFile.getUUID()).clear();
      animationsByOwner.remove(stage.mInstanceLocalSaveFile.getUUID());
    }
  }

  public final void removeAnimation(SpineAnimation animation) {
    if (animation != null) {
      animation.animationState.clearListeners();
      for (ObjectMap.Entry<String, Array<SpineAnimation>> animations : animationsByOwner.entries()) {
        for (SpineAnimation toBeRemoved : animations.value) {
          // Matched by id, which differs for each construction, then dropped from the active list
          // and its owner group and freed to the pool for its key.
          if (toBeRemoved.id == animation.id) {
            activeAnimations.removeValue(toBeRemoved, true);
            animationsByOwner.get(animations.key).removeValue(animation, true);
            pools.get(animation.key).free(animation);
          }
        }
      }
    }
  }

  public final void updateAnimations(float tick) {
    // A copy is iterated since removals change activeAnimations during the pass. An empty track 0
    // counts as finished, so a non-looping clip cleared during the last update, or a managed
    // animation given nothing to play, is freed on this tick without being updated.
    new Array<SpineAnimation>(activeAnimations).forEach(e -> {
      if (e.animationState.getCurrent(0) == null) {
        e.markedForRemoval = true;
      }
      if (e.markedForRemoval) {
        removeAnimation(e);
      } else {
        e.update(tick);
      }
    });
  }

  @Override
  public final void dispose() {
  }

  public final int getActiveCount() {
    return activeAnimations.size;
  }

  public final int getOwnerCount() {
    return animationsByOwner.size;
  }

  public final Array<SkeletonData> getSkeletonDataList() {
    return skeletonDatas.values().toArray();
  }

  public final boolean hasAnimation(String key, String animationName) {
    if (animationName == null) return false;
    // Null or whitespace-only names are rejected before the lookup; other names must match an
    // animation name in the data exactly.
    if (animationName.toLowerCase(Locale.US).trim().length() == 0) return false;
    if (!skeletonDatas.containsKey(key)) return false;
    SkeletonData data = skeletonDatas.get(key);
    return data.findAnimation(animationName) != null;
  }

  public final void drawAnimations(PolygonSpriteBatch b, SkeletonRenderer skeletonRenderer) {
    if (activeAnimations.size > 0) {
      activeAnimations.forEach(e -> {
        e.renderWithBatch(b, skeletonRenderer);
      });
      // One flush after all managed animations are drawn sends their pending vertices before the
      // caller uses the batch further.
      b.flush();
    }
  }

  public final String findKey(SkeletonData data) {
    for (ObjectMap.Entry<String, SkeletonData> entry : skeletonDatas.entries()) {
      // Compares by identity, so an equal but separate SkeletonData object is reported as
      // "undefined".
      if (entry.value == data) {
        return entry.key;
      }
    }
    return "undefined";
  }

  public final boolean hasSkeletonData(String key) {
    return skeletonDatas.containsKey(key);
  }
}
