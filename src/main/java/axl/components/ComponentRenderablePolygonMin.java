/*
 * Renders an actor's shape as a textured mesh built from a psh asset, and lets the editor change
 * that mapping. onLoadComponent checks the material, picks a default psh file for new definitions
 * and creates a vertex editor outside player mode. It also needs an already loaded
 * ComponentGeometry, whose vertices MeshBuilder combines with the psh data and material into a
 * MorphMesh wrapped by a MeshInstance. draw tints that mesh and draws it through the shared render
 * context, adding a wireframe in pure mode. The UI edits the psh file, the mapping mode and the
 * material, and editor touches are passed on to the vertex editor.
 */
package axl.components;

import axl.actors.EditorActor;
import game.core.ClippedApplication;
import game.core.GameApplication;
import app.editor.BrushWindow;
import app.editor.EDIT_MODE;
import app.editor.EditorSettings;
import app.editor.PropertyTable;
import app.editor.PshSelector;
import app.editor.SectionHeader;
import app.editor.VertexEditor;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionAttachment;
import axl.editor.io.DefinitionAttachmentType;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionMaterialInstance;
import axl.editor.io.DefinitionPsh;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.io.pshInfo;
import game.render.ClippedBatchStatus;
import game.render.MeshInstance;
import game.render.MorphMesh;
import game.render.MeshBuilder;
import game.render.RenderContext;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class ComponentRenderablePolygonMin extends DefinitionComponent {


    public DefinitionMaterialInstance mat = new DefinitionMaterialInstance();

    public boolean b = true;
    /**
     * Source and destination blend factors, defaulting to standard alpha blending.
     */
    public int bsf = GL20.GL_SRC_ALPHA;
    public int bdf = GL20.GL_ONE_MINUS_SRC_ALPHA;


    /**
     * Holds the psh filename, the mapping mode and the psh vertex array. The mapping-mode listener
     * may replace this object, so code reads the field each time rather than keeping its own
     * reference.
     */
    public DefinitionPsh mDefinitionPsh = new DefinitionPsh();


    /**
     * Built in onLoadComponent and disposed in releaseHandles. Both draw methods dereference it
     * and mPolygonSprite, so drawing must follow a successful load.
     */
    public transient MorphMesh mPolygonRegion;

    public transient MeshInstance mPolygonSprite;

    /**
     * Stays null in player mode, which is why the editor hooks below check it before use.
     */
    public transient VertexEditor mSelectableVertices;


    public ComponentRenderablePolygonMin() {
    }


    public ComponentRenderablePolygonMin(DefinitionPsh pshDefinition) {
        // Keeps the given definition object itself, so edits made here also change the caller's
        // object.
        mDefinitionPsh = pshDefinition;
    }


    @Override
    public void releaseHandles() {
        super.releaseHandles();
        // All three handles are cleared so nothing keeps using a disposed mesh; the next
        // onLoadComponent rebuilds them.
        if (mPolygonRegion != null) mPolygonRegion.dispose();
        mPolygonRegion = null;
        mPolygonSprite = null;
        mSelectableVertices = null;
    }

    @Override
    public boolean onLoadComponent(final EditorActor owner, DestructibleStage stage, boolean reload,
                                   ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {

        super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);

        // A missing material ends the load with an error before any other state is touched.
        if (mat.getMaterial() == null) {

            addError(stage, "Problem z materialem\n" + "Zrodlo:\n" + getOwner());
            return false;
        }

        if (!reload) {

            // Only when not reloading: a definition with no psh file falls back to the
            // default file.
            if (mDefinitionPsh.mPshFilename == null) {
                mDefinitionPsh = new DefinitionPsh(BrushWindow.pshFilename, 1);

            }

        }

        // The vertex editor exists only when GameApplication.instance.player is false; the touch
        // handlers below do nothing without it.
        if (!GameApplication.instance.player)
            mSelectableVertices = new VertexEditor() {


                @Override
                public final EditorActor getOwner() {
                    return owner;
                }

                @Override
                public final float[] getVertices() {
                    // Reads the field on each call, so a definition swapped in later by the
                    // mapping-mode listener is picked up; after that swap this returns null.
                    return mDefinitionPsh.verticesPSH;
                }


            };

        final EditorActor actorOwner = getOwner();
        // Without an owner the component is marked as not loaded and nothing is built.
        if (actorOwner == null) {
            mLoaded = false;
            return false;
        }


        ComponentGeometry isPoly =
                (ComponentGeometry) actorOwner.mExplosionSaveable.findComponent(ComponentGeometry.class);


        // The geometry component must exist and must have finished loading first; otherwise the
        // load fails without recording an error.
        if (isPoly == null || !isPoly.mLoaded) return false;


        // Any exception from loading the asset or building the mesh is reported as an error and
        // the method returns false.
        try {


            // The mesh combines the psh asset loaded by filename, the geometry's current vertices,
            // the psh definition and the material.
            mPolygonRegion =
                    new MeshBuilder()

                            .build(GameApplication.instance.assets.getPsh(mDefinitionPsh.mPshFilename), isPoly.getVertices(), mDefinitionPsh, mat);


            mPolygonSprite = new MeshInstance(mPolygonRegion);

        } catch (Exception e) {

            addError(stage, "Problem z psh\n" + "Zrodlo:\n" + getOwner() + "\n" + e);
            return false;
        }


        return true;
    }

    @Override
    public void onCreateComponentUI(PropertyTable table, Skin skin, final EditorActor owner) {


        new SectionHeader("UV", table, skin);



        new PshSelector(table, skin, GameApplication.instance.assets.pshInfos) {

            @Override
            public void onPshSelected(pshInfo pshInfo, Array<pshInfo> allBrushes) {

                super.onPshSelected(pshInfo, allBrushes);

                // Choosing a file stores its name in the definition; the selector reads the
                // current name back through getPshFilename.
                mDefinitionPsh.mPshFilename = pshInfo.filename;
            }


            @Override
            public String getPshFilename() {
                return mDefinitionPsh.mPshFilename;
            }
        };

        Label l = new Label("Mapping mode2", skin);

        table.add(l).align(Align.left);

        Label l2 = new Label("", skin);

        table.add(l2).align(Align.left);


        // Item positions are the stored mapping-mode values: 0 for Sample Self and 1 for Sample
        // Advanced.
        Array<String> strArr = new Array<>();


        strArr.add("Sample Self");
        strArr.add("Sample Advanced");


        final SelectBox mapperSelect = new SelectBox<>(skin);


        mapperSelect.setItems(strArr);


        table.add(mapperSelect).maxWidth(150).minWidth(150);
        table.row().fillX();


        final int index = mDefinitionPsh.mMappingMode;
        // A stored mode outside the list, such as 5 with two items, shows as item 0; the stored
        // value keeps its old number until the user picks an item.
        mapperSelect.setSelectedIndex(index >= mapperSelect.getItems().size ? 0 : index);

        mapperSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                mDefinitionPsh.mMappingMode = mapperSelect.getSelectedIndex();


                // Switching to mode 0 while the psh filename equals the material texture's
                // filename, ignoring case, replaces the definition with a fresh default one.
                if (mDefinitionPsh.mMappingMode == 0) {
                    String assetFilename = mat.getMaterial().getTexture().getFilename();
                    String pshFilename = mDefinitionPsh.mPshFilename;

                    if (assetFilename != null && assetFilename.equalsIgnoreCase(pshFilename)) {
                        final DefinitionPsh pshDef = new DefinitionPsh(BrushWindow.pshFilename, 1);
                        final DefinitionAttachment definitionAttachment =
                                new DefinitionAttachment(BrushWindow.defaultMaterial.getUUID(), pshDef, DefinitionAttachmentType.POLYGON);
                        // The component adopts the attachment's definition and then clears that
                        // same object's vertices. mDefinitionPsh therefore ends with null psh
                        // vertices, which the debug drawing skips and the vertex editor returns.
                        mDefinitionPsh = definitionAttachment.mDefinitionPsh;
                        definitionAttachment.mDefinitionPsh.verticesPSH = null;
                    }
                }


            }
        });

        // Material rows come after the mapping controls.
        mat.onCreateUI(table, skin, false);


    }


    @Override
    public void drawComponentDebug(DestructibleStage stage, ShapeRenderer shapeRenderer, Color color, float size) {

        super.drawComponentDebug(stage, shapeRenderer, color, size);


        // Vertex handles are drawn only in mapping mode 1, only when psh vertices exist, and only
        // for the selected actor.
        if (mDefinitionPsh.mMappingMode != 1) return;

        if (mDefinitionPsh.verticesPSH == null) return;


        final StageEditor oi = StageEditor.instance;

        if (oi.getSelectedActor() != getOwner()) return;

        // Handles are opaque while editing vertices and faint, at alpha 0.2, in the other edit
        // modes.
        float alpha = EditorSettings.getEditMode() == EDIT_MODE.VERTICES ? 1f : .2f;

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);


        // verticesPSH holds x, y pairs relative to the owner, so its length must be even; adding
        // the owner position moves each pair into world space.
        for (int i = 0; i < mDefinitionPsh.verticesPSH.length; i += 2) {
            float x = mDefinitionPsh.verticesPSH[i] + getOwner().getX();
            float y = mDefinitionPsh.verticesPSH[i + 1] + getOwner().getY();

            shapeRenderer.setColor(0, 0, 0, alpha);

            // The radii are multiplied by the camera zoom so handles keep the same size on screen;
            // at zoom 2 the world radii are 12 and 8. The cast requires an orthographic stage
            // camera.
            shapeRenderer.circle(x, y, 6f * ((OrthographicCamera) stage.getCamera()).zoom);

            // setColor copies ORANGE into the renderer's own colour, so the alpha change below
            // affects only the renderer and not the shared constant.
            shapeRenderer.setColor(Color.ORANGE);

            shapeRenderer.getColor().a = alpha;

            shapeRenderer.circle(x, y, 4f * ((OrthographicCamera) stage.getCamera()).zoom);
        }
        shapeRenderer.end();

    }


    @Override
    public void draw(float x, float y, float originX, float originY,
                     float scaleX, float scaleY, float alpha, ShapeRenderer shapeRenderer,
                     Camera camera) {


        // Draws at a fixed scale of 1, 1, using the sprite's width, height and rotation; the
        // scaleX, scaleY and alpha parameters are not applied.
        ClippedBatchStatus.getRenderContext().draw(mPolygonRegion, x, y, originX, originY, mPolygonSprite.getWidth(),

                mPolygonSprite.getHeight(),
                1,
                1,
                mPolygonSprite.getRotation());

    }

    @Override
    public void draw(float parentAlpha, ShapeRenderer shapeRenderer, Camera camera) {
        final RenderContext batch = ClippedBatchStatus.getRenderContext();


        // The material colour is multiplied component by component by the owner colour, and its
        // alpha then by parentAlpha. For example, alpha 1 with owner alpha 0.5 and parentAlpha 0.5
        // gives 0.25.
        final Color color = mat.getMaterialColor();


        color.mul(getOwner().getColor());


        color.a *= parentAlpha;


        batch.setColor(color);


        float x = getOwner().getX();
        float y = getOwner().getY();


        // The rotation is copied into the sprite first because the draw overload reads it from
        // there.
        mPolygonSprite.setRotation(getOwner().getRotation());


        draw(x, y, getOwner().getOriginX(), getOwner().getOriginY(), getOwner().getScaleX(), getOwner().getScaleY(), parentAlpha, shapeRenderer, camera);


        if (ClippedApplication.pureMode) {
            // The batch type is switched so the shape renderer can draw, and the previous type is
            // restored afterwards so later drawing continues as before.
            ClippedBatchStatus.BatchType previous = ClippedBatchStatus.switchBatchType();

            shapeRenderer.setColor(0, 1, 1, .3f);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

            float[] vertss = mPolygonRegion.getLocalVertices();

            float ox = getOwner().getX();


            float oy = getOwner().getY();

            // wireframe of the triangulated mesh
            for (int i = 0; i < vertss.length - 5; i += 6) {
                // Each triangle takes six floats, and the bound length - 5 stops before an
                // incomplete group: a length of 14 draws i = 0 and 6 and skips the last two
                // floats. Only the owner position is added, so the wireframe shows no rotation or
                // scale.
                shapeRenderer.triangle(vertss[i] + ox, vertss[i + 1] + oy,
                        vertss[i + 2] + ox, vertss[i + 3] + oy,

                        vertss[i + 4] + ox, vertss[i + 5] + oy);
            }
            shapeRenderer.end();


            ClippedBatchStatus.restoreBatchType(previous);

        }


    }


    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {


        // The mesh is built from ComponentGeometry's vertices, so that component is declared as
        // required.
        Array<Class<? extends DefinitionComponent>> a = new Array();
        a.add(ComponentGeometry.class);

        return a;
    }


    @Override
    public void onSelect() {
        // Selecting the actor starts with no vertices selected.
        if (mSelectableVertices != null) mSelectableVertices.getSelectedVertices().clear();
    }


    public boolean CheckForAnchorClick(Vector2 screenPos) {
        // There is no null check here, so this may only be called outside player mode and after a
        // load has created the vertex editor.
        return mSelectableVertices.findAnchor(screenPos);

    }


    @Override
    public void touchUpEditor(int screenX, int screenY, Vector2 coordsProj, int pointer, int button) {
        // Each touch hook runs the base handling first, then passes the event to the vertex editor
        // when one exists.
        super.touchUpEditor(screenX, screenY, coordsProj, pointer, button);

        if (mSelectableVertices != null) mSelectableVertices.onTouchUp(coordsProj);
    }


    @Override
    public void touchDownEditor(int screenX, int screenY, Vector2 coordsWorld, int pointer, int button) {
        super.touchDownEditor(screenX, screenY, coordsWorld, pointer, button);
        if (mSelectableVertices != null) mSelectableVertices.onTouch(coordsWorld, button);

    }

    @Override
    public void touchDraggedEditor(int screenX, int screenY, Vector2 worldScreenPos) {
        super.touchDraggedEditor(screenX, screenY, worldScreenPos);


        if (mSelectableVertices != null) {
            mSelectableVertices.onDrag(worldScreenPos);
        }

    }

    public void repositionAnchorSelectedAnchor(float screenX, float screenY, DestructibleStage stage) {

        if (mSelectableVertices != null) mSelectableVertices.setAnchorPosition(screenX, screenY);
    }


    public void repositionAnchorSelectedAnchorDelta(float screenDeltaX, float screenDeltaY,
                                                    DestructibleStage stage) {
        if (mSelectableVertices != null) mSelectableVertices.moveAnchor(screenDeltaX, screenDeltaY);
    }

    public void repositionAnchorsSelected(float dx, float dy,
                                          Vector2 axisMask, DestructibleStage stage) {
        // Moves every selected vertex by dx, dy through the vertex editor; axisMask is not passed
        // on.
        if (mSelectableVertices != null) mSelectableVertices.moveSelectedVertices(dx, dy);
    }


}
