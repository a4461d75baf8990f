/*
 * Places a FollowActor at the clicked point. It has no outline and geometry disabled.
 */
package axl.editor.brushes;

import axl.actors.EditorActor;
import axl.actors.FollowActor;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

public final class TargetedBrush extends _BrushItem {

    public TargetedBrush()
    {
        super(false);
    }

    @Override
    public float[] computePoints() {
        return null;
    }


    @Override
    public String toString() {
        return "Actor Targeted";
    }

    @Override
    public EditorActor createActor(float worldX, float worldY, DestructibleStage targetStage, ExplosionSaveable saveable, boolean isloaded) {
        // The position, saveable and stage go to the actor unchanged, for new and loaded saveables
        // alike.
        return new FollowActor(worldX,worldY,saveable,targetStage);
    }
}
