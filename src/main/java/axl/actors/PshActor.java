/*
 * Editor actor that renders a cached morph mesh named by the "pshName" definition. After the scene
 * file loads, the mesh is fetched from the asset cache and wrapped in a MeshInstance. Each draw
 * then copies the actor's position, scale and rotation onto that instance and renders it through
 * the ClippedBatchStatus render context. Nothing is drawn, not even the base actor, while no mesh
 * is resolved.
 */
package axl.actors;

import game.core.ClippedApplication;
import game.core.GameApplication;
import axl.editor.io.DefinitionPsh;
import axl.editor.io.ExplosionSaveable;
import game.render.ClippedBatchStatus;
import game.render.MeshInstance;
import game.render.MorphMesh;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.GdxRuntimeException;

public final class PshActor extends EditorActor
{
    public transient MorphMesh region;
    public transient MeshInstance drawer;
    
    public PshActor(ExplosionSaveable save)
    {
        super(save);
    }
    
    @Override
    public final void createEditorUI(Table t, Skin k)
    {
        super.createEditorUI(t, k);
    }
    
    /**
     * Only the drawer reference is dropped here; region is kept.
     */
    @Override
    public final void releaseHandlesActor()
    {
        super.releaseHandlesActor();
        drawer = null;
    }

    @Override
    public final void draw(float parentAlpha, ShapeRenderer s)
    {
        if (region != null)
        {
            super.draw(parentAlpha, s);
            
            // ClippedBatchStatus is prepared before the render context is fetched for this draw.
            ClippedBatchStatus.prepare();
            drawer.moveTo(getX(), getY());
            drawer.setScale(getScaleX(), getScaleY());
            drawer.setRotation(getRotation());
            // Outside player mode, the drawn size is taken from the main component's w and h on
            // every frame.
            if (!GameApplication.instance.player)
            {
                drawer.setSize(mExplosionSaveable.mComponentMain.w, mExplosionSaveable.mComponentMain.h);
            }
            drawer.draw(ClippedBatchStatus.getRenderContext());
        }
    }
    
    @Override
    public final void onLoadCompleteSceneFile(final DestructibleStage owner)
    {
        super.onLoadCompleteSceneFile(owner);
        // With no "pshName" definition, region stays null and draw does nothing.
        final DefinitionPsh p = (DefinitionPsh) mExplosionSaveable.getProperties().getDefinition("pshName");
        if (p != null)
        {
            // The null default makes a missing entry return null instead of failing inside the
            // lookup.
            region = GameApplication.instance.assets.morphMeshes.get(p.mPshFilename, null);
            if (region == null)
            {
                // When strictProject is false a missing mesh throws. When it is true, only a
                // system message is shown, and region stays null so draw skips the actor.
                if (!GameApplication.strictProject)
                {
                    throw new GdxRuntimeException("cached region not found! :"+p.mPshFilename+" in:"+owner.mInstanceLocalSaveFile.filename);
                }
                else
                {
                    StageEditor.instance.showSystemMessage("Cannot find cached region psh\nUUID:"+mExplosionSaveable.getUUID()+"\nowner:"+toString());
                }
            }
            else
            {
                // The drawer is created only once the mesh is found, which is why draw can use it
                // whenever region is set.
                drawer = new MeshInstance(region);
            }
        }
    }
}
