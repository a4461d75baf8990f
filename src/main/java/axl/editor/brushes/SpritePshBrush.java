/*
 * Places an actor shaped like the outline of the psh file selected in the brush window. The
 * outline comes from the file's main vertices and is centered on the origin. On a new placement
 * the brush adds a geometry component with that outline and a polygon renderable for the same file
 * to the saveable, with a matching material when one is found, and then loads the saveable.
 * Without an outline, a new placement returns no actor.
 */
package axl.editor.brushes;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.components.ComponentGeometry;
import axl.components.ComponentRenderablePolygonMin;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.BrushWindow;
import axl.editor.io.ComponentDefinitionAdapter;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionPsh;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;
import axl.utils.PolygonShape2;

import com.badlogic.gdx.files.FileHandle;

public final class SpritePshBrush extends _BrushItem {

    public SpritePshBrush()
    {
        super(true);

        resetPoints();

    }

    @Override
    public float[] computePoints() {

        float [] points = null;

        // Points stay null until a psh file is selected and psh infos are loaded.
        if(BrushWindow.pshFilename != null && GameApplication.instance.assets.pshInfos.size>0)
        {
            // Cloned so the asset's own vertex array is not handed to the brush, where rotation
            // and scaling change points in place.
            points = GameApplication.instance.assets.getPsh(BrushWindow.pshFilename).vertices_main.clone();

            // center the shape around the origin
            PolygonShape2 polygonShape = new PolygonShape2(points);
            // Shifts by half the bounds width and height. For example, vertices spanning x 0..100
            // and y 0..40 move by (-50,-20) and end up centered on the origin.
            polygonShape.translate(-polygonShape.getBounds().width/2,-polygonShape.getBounds().height/2);
            points = polygonShape.toFloatArray();

        }

        return  points;
    }

    @Override
    public String toString() {
        return "Actor SpritePsh (not optimized)";
    }

    @Override
    public void restorePoints() {
        super.restorePoints();
        // Recomputing after the restore picks up a psh file selected since the last reset.
        resetPoints();
    }

    @Override
    public void setPoints(float[] pts) {
        super.setPoints(pts);
    }

    @Override
    public EditorActor createActor(float worldX, float worldY, DestructibleStage targetStage, ExplosionSaveable saveable, boolean isloaded) {


        // With no outline there is nothing to place, so no actor is requested.
        if(!isloaded && getPoints() == null)
            return null;

        AnchoredActor anchoredActor =  ProjectManager.getProject().getLogic().requestActor(worldX, worldY, saveable,targetStage);


        if(!isloaded)
        {
            // Cloned so later in-place rotation or scaling of the brush does not alter the saved
            // geometry.
            float[] pts = getPoints().clone();
            ComponentGeometry componentGeometry = new ComponentGeometry(pts);

            DefinitionPsh definitionPsh = new DefinitionPsh(BrushWindow.pshFilename,1.0f);
            ComponentRenderablePolygonMin p = new ComponentRenderablePolygonMin(definitionPsh);

            // A material whose texture is the psh file name plus ".png" is preferred, then the
            // brush window's default. If both are null, no material is set here.
            ComponentDefinitionAdapter materialToUse = DefinitionProject.findMaterialByTextureName(new FileHandle(definitionPsh.mPshFilename + ".png"));
            if(materialToUse == null)
                materialToUse = BrushWindow.defaultMaterial;

            if(materialToUse != null) {
                p.mat.setMaterialUUID(materialToUse);
            }
            saveable.addComponent(componentGeometry);
            saveable.addComponent(p);

            // onLoad runs only after both components are added.
            saveable.onLoad(targetStage);
        }
        return anchoredActor;
    }
}
