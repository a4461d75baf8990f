/*
 * Places a PshActor for the psh file selected in the brush window. On a new placement it records
 * the file name in a "pshName" property of the saveable. It also sizes the saveable's main
 * component to the loaded texture region. A loaded saveable is used as it is.
 */
package axl.editor.brushes;

import axl.actors.EditorActor;
import axl.actors.PshActor;
import game.core.GameApplication;
import app.editor.BrushWindow;
import axl.editor.io.ComponentDefinitionAdapter;
import axl.editor.io.DefinitionPsh;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class SpritePolygonOldBrush extends _BrushItem {

    public SpritePolygonOldBrush()
    {
        super(false);
    }

    @Override
    public float[] computePoints() {
        return null;
    }


    @Override
    public String toString() {
        return "ActorPolygonSpriteOld";
    }

    @Override
    public EditorActor createActor(float worldX, float worldY, DestructibleStage targetStage, ExplosionSaveable saveable, boolean isloaded) {

        if(!isloaded)
        {
            // The returned definition is cast to DefinitionPsh, the class requested for the
            // property.
            DefinitionPsh definitionPsh = (DefinitionPsh)saveable.initializeProperty("pshName",DefinitionPsh.class);
            // The file name comes from the brush window's current selection at the moment of
            // placement.
            definitionPsh.mPshFilename = BrushWindow.pshFilename;

            TextureRegion textureRegion = GameApplication.instance.assets.loadPshRegion(definitionPsh.mPshFilename,(ComponentDefinitionAdapter) null);
            // Width and height are set in texture pixels, taken from the region loaded for that
            // file.
            saveable.mComponentMain.w = textureRegion.getRegionWidth();
            saveable.mComponentMain.h = textureRegion.getRegionHeight();
        }

        return new PshActor(saveable);
    }
}
