/*
 * Pools SpineAnimation instances for one SkeletonData and key, building a new one only when no
 * freed instance is available. Null data is rejected in the constructor; obtain and
 * obtainAnimation both hand out from the same pool.
 */
package app.spine;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.SkeletonData;

public final class SpineSkeletonPool extends Pool<SpineAnimation> {
  private final String key;
  private final SkeletonData skeletonData;

  public SpineSkeletonPool(SkeletonData skeletonData, String key) {
    super();
    if (skeletonData == null) throw new GdxRuntimeException("skeleton data cannot be null");
    this.skeletonData = skeletonData;
    this.key = key;
  }

  @Override
  protected final SpineAnimation newObject() {
    return new SpineAnimation(skeletonData, key);
  }

  @Override
  public final SpineAnimation obtain() {
    return super.obtain();
  }

  public final SpineAnimation obtainAnimation() {
    return super.obtain();
  }

  @Override
  public final void freeAll(Array objects) {
    super.freeAll(objects);
  }


  @Override
  public final String toString() {
    // Reports the key, the count of free instances and the pool's peak free count.
    return "SpineSkeletonPool, key:" + key + ", freeObjects:" + getFree() + ", peak:" + peak;
  }

}
