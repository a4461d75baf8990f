/*
 * Places a plain actor requested from the project logic, with no outline and no geometry
 * component.
 */
package axl.editor.brushes;

import axl.actors.EditorActor;
import game.core.ProjectManager;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

public final class GameObjectBrush extends _BrushItem {



    public GameObjectBrush()
    {
        super(false);
    }

    @Override
    public float[] computePoints() {
        // A null outline turns off the base preview and makes setRotation and scale do nothing.
        return null;
    }


    @Override
    public String toString() {
        return "Actor game Object";
    }

    @Override
    public EditorActor createActor(float worldX, float worldY, DestructibleStage targetStage, ExplosionSaveable saveable, boolean isloaded) {
        return ProjectManager.getProject().getLogic().requestActor(worldX, worldY, saveable,targetStage);

    }
}
