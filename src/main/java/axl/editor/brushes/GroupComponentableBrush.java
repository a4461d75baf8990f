/*
 * Places a DelegatingActor at the clicked point. It has no outline and geometry is disabled, so
 * scaling never applies.
 */
package axl.editor.brushes;

import axl.actors.DelegatingActor;
import axl.actors.EditorActor;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

public final class GroupComponentableBrush extends _BrushItem {

    public GroupComponentableBrush()
    {
        super(false);
    }

    @Override
    public float[] computePoints() {
        return null;
    }


    @Override
    public String toString() {
        return "Group Actor Componentable";
    }

    @Override
    public EditorActor createActor(float worldX, float worldY, DestructibleStage targetStage, ExplosionSaveable saveable, boolean isloaded) {
        // The saveable and position are passed unchanged, whether or not isloaded is set.
        return new DelegatingActor(saveable,worldX,worldY);
    }

}
