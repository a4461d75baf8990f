/*
 * Places a RayHandlerActor at the clicked point. The brush has no outline and geometry disabled.
 */
package axl.editor.brushes;

import axl.actors.EditorActor;
import axl.actors.RayHandlerActor;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

public final class RayHandlerBrush extends _BrushItem {

    public RayHandlerBrush()
    {
        super(false);
    }

    @Override
    public float[] computePoints() {
        return null;
    }


    @Override
    public String toString() {
        return "Actor Ray Handler";
    }
    @Override
    public EditorActor createActor(float worldX, float worldY, DestructibleStage targetStage, ExplosionSaveable saveable, boolean isloaded) {
        // The actor is given the position, saveable and stage, whatever isloaded says.
        return new RayHandlerActor(worldX, worldY, saveable,targetStage);
    }

}
