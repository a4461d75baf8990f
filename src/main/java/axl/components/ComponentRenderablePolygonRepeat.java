/*
 * Renders an actor's geometry as a MorphMesh textured with the render options' material, and
 * exposes that mesh's morphing through the Morphable interface. When the base load succeeds,
 * onLoadComponent builds the mesh from a copy of the geometry outline, rotates its texture and
 * sets its colour. onDependencyChanged rebuilds it the same way, but from the geometry's vertices.
 * draw tints the mesh, combines offsets, scales and rotation from the render options, the morph
 * state and the owner, and draws through the shared render context. The Morphable and colour
 * methods forward directly to the mesh, so they need a built mesh.
 */
package axl.components;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.mesh.ActorHook;
import game.core.ClippedApplication;
import game.core.GameApplication;
import app.editor.CheckBoxProperty;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionMorphSettings;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.render.ClippedBatchStatus;
import game.render.MeshInstance;
import game.render.MorphMesh;
import game.render.Morphable;
import game.render.RenderContext;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentRenderablePolygonRepeat extends DefinitionRenderComponent implements Morphable
{

    public transient MorphMesh mPolygonRegion;
    public transient MeshInstance mPolygonSprite;

    /**
     * Morph settings; non-null exactly when the "update morphers" box is checked.
     */
    private DefinitionMorphSettings mS;


    @Override
    public Morphable getMorhableElement()
    {
        // Returns the mesh itself, which is null before a load and after releaseHandles.
        return mPolygonRegion;
    }


    @Override
    public void releaseHandles()
    {
        super.releaseHandles();
        // Disposes the mesh and drops both handles; a reload or a dependency change builds them
        // again.
        if (mPolygonRegion != null) mPolygonRegion.dispose();
        mPolygonRegion = null;
        mPolygonSprite=null;
    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements()
    {

        Array<Class<? extends DefinitionComponent>> a = new Array();
        // Both mesh-building paths read ComponentGeometry, so it is required.
        a.add(ComponentGeometry.class);
        return a;
    }


    @Override
    public void onCreateComponentUI(PropertyTable table, Skin skin,
                                    final EditorActor owner)
    {
        super.onCreateComponentUI(table, skin, owner);

        new CheckBoxProperty(table, skin, "update morphers (on=slower)")
        {
            @Override
            public void onSetValue(boolean b)
            {
                super.onSetValue(b);
                // Checking the box always installs fresh default settings; unchecking it drops
                // them.
                if (!b)
                    mS = null;
                if (b)
                    mS = new DefinitionMorphSettings();
            }

            @Override
            public boolean getValue()
            {
                return mS != null;
            }
        };


    }


    @Override
    public void draw(float parentAlpha, ShapeRenderer shapeRenderer, Camera camera)
    {
        super.draw(parentAlpha, shapeRenderer, camera);

        // With rendering disabled nothing is drawn, including the pure-mode wireframe.
        if (mDefinitionRenderOptionsAttachment.mRenderEnabled)
        {
            final RenderContext batch = ClippedBatchStatus.getRenderContext();


            // The material colour is pushed into the mesh tint only when the global flag is set
            // and a colour exists; it happens before the tint is read below.
            if (ClippedApplication.useMaterialColor)
            {

                if (mDefinitionRenderOptionsAttachment.getMaterialColor() != null)
                {
                    setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
                }

            }

            final Color color = this.getColor();


            // For example, tint alpha 1 with owner alpha 0.5 and parentAlpha 0.8 gives 0.4.
            color.mul(getOwner().getColor());
            color.a *= parentAlpha;


            batch.setColor(color);


            final float x_ = mDefinitionRenderOptionsAttachment.offsetX;

            final float x = getOwner().getX() + x_;

            final float y_ = mDefinitionRenderOptionsAttachment.offsetY;

            final float y = getOwner().getY() + y_;


            // Three scales multiply: render option, morph and owner; for example 2 × 0.5 × 1.5 =
            // 1.5.
            final float scaleX = mDefinitionRenderOptionsAttachment.mScaleX * mPolygonRegion.getScaleMorphX() * getOwner().getScaleX();

            final float scaleY = mDefinitionRenderOptionsAttachment.mScaleY * mPolygonRegion.getScaleMorphY() * getOwner().getScaleY();


            mPolygonSprite.setRotation(getOwner().getRotation());


            // The rotation is the owner's rotation, copied into the sprite above, plus the
            // options' rotation offset.
            batch.draw(mPolygonRegion, x, y, getOwner().getOriginX(), getOwner().getOriginY(), mPolygonSprite.getWidth(),

                    mPolygonSprite.getHeight(),
                    scaleX,
                    scaleY,
                    mPolygonSprite.getRotation() + mDefinitionRenderOptionsAttachment.mRotationOffset);

            if (ClippedApplication.pureMode)
            {


                // The batch switch and restore let the shape renderer draw in between without
                // disturbing later mesh drawing.
                ClippedBatchStatus.BatchType previous = ClippedBatchStatus.switchBatchType();


                shapeRenderer.setColor(0, 0, .4f, .05f);
                shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

                // Vertices are read as triangles of six floats and offset only by the owner
                // position. The wireframe therefore leaves out the option offsets, scale and
                // rotation used by the mesh draw above.
                float[] vertss = mPolygonSprite.getMesh().getLocalVertices();
                float ox = getOwner().getX();


                float oy = getOwner().getY();

                // wireframe of the triangulated mesh
                for (int i = 0; i < vertss.length - 5; i += 6)
                {
                    shapeRenderer.triangle(vertss[i] + ox, vertss[i + 1] + oy,
                            vertss[i + 2] + ox, vertss[i + 3] + oy,

                            vertss[i + 4] + ox, vertss[i + 5] + oy);
                }
                shapeRenderer.end();


                ClippedBatchStatus.restoreBatchType(previous);

            }
        }

    }


    @Override
    public void setComponentIsDirty()
    {
        super.setComponentIsDirty();
    }

    public DefinitionMorphSettings getMorphableSettings()
    {
        return mS;
    }

    @Override
    public boolean onLoadComponent(EditorActor owner, DestructibleStage stage,
                                   boolean reload, ExplosionSaveable saveable,
                                   _BrushItem brush, Savefile savefile)
    {

        // All mesh setup happens only when the base load succeeds, and that same result is
        // returned.
        boolean parent = super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);

        final EditorActor actorAls = owner;

        if (parent)
        {


            // The geometry component is expected to exist, as declared in checkRequirements.
            ComponentGeometry isPoly =
                    (ComponentGeometry) actorAls.mExplosionSaveable
                            .findComponent(ComponentGeometry.class);

            Texture textureInstance = mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance();

            // Without a loaded texture the load fails before any mesh is created.
            if (textureInstance == null) return false;

            // The region starts at the texture origin and spans the platform texture's width and
            // height.
            TextureRegion region = new TextureRegion(textureInstance, mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getPlatformTextureWidth(), mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getPlatformTextureHeight());

            // The outline is cloned so the mesh can change its vertex array without altering the
            // geometry's own.
            mPolygonRegion = new MorphMesh(region, isPoly.getVerticesOutline().clone(), GameApplication.instance.triangulator, true, true, mDefinitionRenderOptionsAttachment);

            float rotation = mDefinitionRenderOptionsAttachment.mTextureRotation;
            mPolygonRegion.rotate(rotation);


            mPolygonSprite = new MeshInstance(mPolygonRegion);


            // The colour is set only after the mesh exists, because setColor writes into the mesh.
            setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());


        }

        return parent;
    }


    @Override
    public void act(float delta, AnchoredActor owner, DestructibleStage stage)
    {
        super.act(delta, owner, stage);


    }

    @Override
    public void onDependencyChanged()
    {
        super.onDependencyChanged();

        {
            // Rebuilds the mesh after the geometry changes, this time from getVertices rather than
            // the outline used on load.
            ComponentGeometry p = (ComponentGeometry) getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class);


            Texture textureInstance = mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance();

            // A missing texture throws here, whereas the load returns false.
            if (textureInstance == null) throw new NullPointerException();

            // The old mesh is disposed before it is replaced, so its resources are not left
            // behind.
            if (mPolygonRegion != null) mPolygonRegion.dispose();
            mPolygonRegion = new MorphMesh(new TextureRegion(textureInstance, mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getPlatformTextureWidth(), mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getPlatformTextureHeight()),

                    p.getVertices().clone(), GameApplication.instance.triangulator, true, true, mDefinitionRenderOptionsAttachment);

            float rotation = mDefinitionRenderOptionsAttachment.mTextureRotation;
            mPolygonRegion.rotate(rotation);

            mPolygonSprite = new MeshInstance(mPolygonRegion);
            setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
        }
    }

    @Override
    public float[] getTextureCoordsOffsets()
    {
        // This and the following Morphable methods forward to the mesh and fail if it has not been
        // built.
        return mPolygonRegion.getTextureCoordsOffsets();
    }

    @Override
    public float[] getLocalVerticesOffsets()
    {
        return mPolygonRegion.getLocalVerticesOffsets();
    }

    @Override
    public float[] getLocalVertices()
    {
        return mPolygonRegion.getLocalVertices();
    }

    public float[] getTextureCoords()
    {
        return mPolygonRegion.getTextureCoords();
    }

    @Override
    public void setDumb(float dumb)
    {
        mPolygonRegion.setDumb(dumb);
    }

    @Override
    public float getDumb()
    {
        return mPolygonRegion.getDumb();
    }

    @Override
    public float getScaleMorphX()
    {
        return mPolygonRegion.getScaleMorphX();
    }

    @Override
    public void setScaleMorphX(float scaleX)
    {
        mPolygonRegion.setScaleMorphX(scaleX);
    }

    @Override
    public void setScaleMorphY(float scaleY)
    {
        mPolygonRegion.setScaleMorphY(scaleY);
    }

    @Override
    public float getScaleMorphY()
    {
        return mPolygonRegion.getScaleMorphY();
    }

    public void setColor(Color tintNew)
    {
        // The three setColor forms write different mesh state: a tint Color, separate components,
        // or packed colour bits.
        mPolygonRegion.setTint(tintNew);
    }

    @Override
    public void setColor(float r, float g, float b, float a)
    {
        mPolygonRegion.setColor(r, g, b, a);
    }

    public void setColor(float bits)
    {
        mPolygonRegion.setColorBits(bits);
    }

    @Override
    public Color getColor()
    {
        return mPolygonRegion.getColor();
    }

    public void reset(AnchoredActor actor, ActorHook _hook)
    {
        // Applies the hook's material to the existing mesh; the actor argument is not read.
        mPolygonRegion.applyMaterial(_hook);
    }


}
