/*
 * Places a ParallaxGroupActor at the clicked point. Geometry is enabled but the outline is null,
 * so rotation and scaling leave the brush untouched and the preview is switched off.
 */
package axl.editor.brushes;

import axl.actors.EditorActor;
import axl.actors.ParallaxGroupActor;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public final class GroupActorFxBrush extends _BrushItem {

    public GroupActorFxBrush()
    {
        super(true);
        resetPoints();
    }

    @Override
    public float[] computePoints() {
        return null;
    }

    @Override
    public void drawPreview(float px, float py, ShapeRenderer shapeRenderer, DestructibleStage stage) {
    }


    @Override
    public String toString() {
        return "Group Actor FX";
    }

    @Override
    public EditorActor createActor(float worldX, float worldY, DestructibleStage targetStage, ExplosionSaveable saveable, boolean isloaded) {
        // Creation ignores isloaded, so a reloaded saveable is handled exactly like a new
        // placement.
        return new ParallaxGroupActor(saveable, worldX, worldY);
    }


    @Override
    public void restorePoints() {
        super.restorePoints();
    }
}
