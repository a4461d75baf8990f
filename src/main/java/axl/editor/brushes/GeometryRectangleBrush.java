/*
 * Places an actor with an axis-aligned rectangle geometry centered on the origin, 80 by 80 by
 * default. On a new placement the rectangle becomes a geometry component of the saveable. The
 * saveable is then loaded into the stage before the actor is requested from the project logic.
 */
package axl.editor.brushes;

import axl.actors.EditorActor;
import axl.components.ComponentGeometry;
import game.core.ProjectManager;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

public final class GeometryRectangleBrush extends _BrushItem {

    public GeometryRectangleBrush(float px ,float py,boolean useRandom)
    {
        super(true);
        resetPoints();
    }

    protected transient float width = 80;
    protected transient float height = 80;


    @Override
    public float[] computePoints() {

        // Four corners as x,y pairs, counter-clockwise from bottom-right with y up. With 80 by 80
        // this gives (40,-40), (-40,-40), (-40,40) and (40,40).
        float [] pts = new float[8];
        pts[0] = width/2;
        pts[1] = -height/2;
        pts[2] = -width/2;
        pts[3] = -height/2;
        pts[4] = -width/2;
        pts[5] = height/2;
        pts[6] = width/2;
        pts[7] = height/2;

        return pts;
    }


    public String toString()
    {
        return "Actor + Geometry Rectangle";
    }

    @Override
    public EditorActor createActor(float worldX, float worldY, DestructibleStage targetStage, ExplosionSaveable saveable, boolean isloaded) {


        if(!isloaded)
        {
            // The component is added and onLoad called before requestActor runs, so the saveable
            // already holds its geometry when the actor is requested. A loaded saveable goes
            // straight to requestActor.
            ComponentGeometry componentGeometry = new ComponentGeometry(getPoints());
            saveable.addComponent(componentGeometry);
            saveable.onLoad(targetStage);
        }
        return ProjectManager.getProject().getLogic().requestActor(worldX, worldY, saveable,targetStage);
    }
}
