/*
 * Anchored counterpart of the 8 by 8 point actor. It is built with its owner stage and labelled by
 * toString in the same debug format.
 */
package axl.actors;

import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * 8x8大小的点actor，带锚点
 */
public final class StagedPointActor extends AnchoredActor
{
    /**
     * The owner stage is handed to AnchoredActor before the fixed 8 by 8 size is applied.
     */
    public StagedPointActor(ExplosionSaveable save, DestructibleStage owner)
    {
        super(save, owner);
        setWidth(8.0F);
        setHeight(8.0F);
    }

    /**
     * The label is name.prefabActorName.prefabSceneFileName-StagedPointActor,z=zIndex, or the
     * class name with ",save=null" when there is no save.
     */
    @Override
    public final String toString()
    {
        String m;
        if (mExplosionSaveable != null)
        {
            String dbg = "." + mExplosionSaveable.mDefinitionPrefabSource.prefabActorName + "." + mExplosionSaveable.mDefinitionPrefabSource.prefabSceneFileName;
            m = mExplosionSaveable.name + dbg + "-" + getClass().getSimpleName() + ",z=" + mExplosionSaveable.zIndex;
        }
        else
        {
            m = getClass().getSimpleName() + ",save=null";
        }
        return m;
    }

    @Override
    public final void draw(float parentAlpha, ShapeRenderer s)
    {
        super.draw(parentAlpha, s);
    }
}
