/*
 * Actor that owns a box2dLight RayHandler for its stage's physics world and renders the lighting
 * each time it is drawn. Its settings are kept in a DefinitionBox2DRayHandler stored under
 * rayHandlerConfig in the saveable's properties. They are pushed into the handler with
 * transferValues at construction, after scene load and after every editor change. Drawing suspends
 * the clipped batch, renders the lights with the camera matrix scaled by BOX_TO_WORLD, then
 * resumes the batch. releaseHandlesActor disposes the handler and nulls both references.
 */
package axl.actors;

import app.editor.CheckBoxProperty;
import app.editor.HsbColorPicker;
import app.editor.IntValueField;
import app.editor.SectionHeader;
import axl.editor.io.DefinitionBox2DRayHandler;
import axl.editor.io.ExplosionSaveable;
import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import box2dLight.RayHandler;

public final class RayHandlerActor extends ExplosionActor {

    /**
     * Field initializers run after the superclass constructor returns, so mExplosionSaveable is
     * already set when this property is read or created.
     */
    private DefinitionBox2DRayHandler rayHandlerDefinition = (DefinitionBox2DRayHandler) mExplosionSaveable.initializeProperty("rayHandlerConfig", DefinitionBox2DRayHandler.class);



    public transient RayHandler rayHandler;


    public RayHandlerActor(float posx, float posy, ExplosionSaveable prop, DestructibleStage stage) {
      super(posx, posy, prop, stage);
      // The handler is bound to the stage's physics world and is disposed only in
      // releaseHandlesActor.
      rayHandler = new RayHandler(stage.getWorld());
      rayHandlerDefinition.transferValues(rayHandler);
  }

    @Override
    public final void onLoadCompleteSceneFile(DestructibleStage stage) {
        super.onLoadCompleteSceneFile(stage);
        // Pushes the settings again once the scene file has finished loading.
        rayHandlerDefinition.transferValues(rayHandler);
    }


    @Override
    public final void act(float delta) {
        super.act(delta);
    }

    @Override
    public final void draw(float parentAlpha,ShapeRenderer renderer) {
        super.draw(parentAlpha,renderer);
        if (rayHandler != null)
        {

            ClippedBatchStatus.BatchType bf = ClippedBatchStatus.suspend();
            Camera cam = getStage().getViewport().getCamera();
            // The camera matrix is copied so that scaling it leaves the camera untouched; scaling
            // by BOX_TO_WORLD maps light geometry given in physics units onto world space.
            Matrix4 proj = cam.combined.cpy();
            proj.scl(getStage().BOX_TO_WORLD);
            rayHandler.setCombinedMatrix(proj);
            // update runs before render so that the lights are computed against the current world
            // state.
            rayHandler.update();
            rayHandler.render();

            ClippedBatchStatus.resume(bf);
        }

    }

    @Override
    public final void releaseHandlesActor() {
        super.releaseHandlesActor();
        // After release the handler is null, so draw skips lighting and a second release does
        // nothing here.
        if (rayHandler != null)
        {
            rayHandler.dispose();
            rayHandler = null;
        }
        rayHandlerDefinition = null;
    }

    @Override
    public final void createEditorUI(Table table, final Skin skin) {
        super.createEditorUI(table, skin);

        new SectionHeader("Ray Handler Settings", table, skin);

        // The definition adds its own fields first; the controls below cover colour, blur, culling
        // and shadows.
        rayHandlerDefinition.createUI(table, skin, this, null);

        table.row();

        // Each control writes into the definition and immediately calls transferValues, so the
        // running handler shows the change without a reload.
        new HsbColorPicker(16, 16, table, skin, "Ambient Color") {

            @Override
            public void onSetValue(Color value) {
                super.onSetValue(value);
                rayHandlerDefinition.ambientLightColor.set(value);
                rayHandlerDefinition.transferValues(rayHandler);
            }

            @Override
            public Color getValue() {
                return rayHandlerDefinition.ambientLightColor;
            }
        };

        new CheckBoxProperty(table, skin, "Blur") {

            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                rayHandlerDefinition.blur = value;
                rayHandlerDefinition.transferValues(rayHandler);
            }

            @Override
            public boolean getValue() {
                return rayHandlerDefinition.blur;
            }

        };

        new IntValueField("Blur passes", table, skin) {

            @Override
            protected void onSetValue(int num) {
                super.onSetValue(num);
                // The entered number is stored as the blur pass count and applied at once.
                rayHandlerDefinition.blurNum = num;
                rayHandlerDefinition.transferValues(rayHandler);
            }

            @Override
            protected Integer getValue() {
                return rayHandlerDefinition.blurNum;
            }

        };

        new CheckBoxProperty(table, skin, "Culling") {

            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                rayHandlerDefinition.culling = value;
                rayHandlerDefinition.transferValues(rayHandler);
            }

            @Override
            public boolean getValue() {
                return rayHandlerDefinition.culling;
            }

        };

        new CheckBoxProperty(table, skin, "Shadows") {

            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                rayHandlerDefinition.shadows = value;
                rayHandlerDefinition.transferValues(rayHandler);
            }

            @Override
            public boolean getValue() {
                return rayHandlerDefinition.shadows;
            }

        };



        // Gamma correction and diffuse mode are grouped under a separate heading from the settings
        // above.
        new SectionHeader("RayHandler static settings", table, skin);
        table.row();

        new CheckBoxProperty(table, skin, "Gamma correct") {


            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                rayHandlerDefinition.gammaCorrectionWanted = value;
                rayHandlerDefinition.transferValues(rayHandler);
            }

            @Override
            public boolean getValue() {
                return rayHandlerDefinition.gammaCorrectionWanted;
            }

        };

        new CheckBoxProperty(table, skin,"Diffuse") {


            @Override
            public void onSetValue (boolean value) {
                super.onSetValue(value);
                rayHandlerDefinition.diffuse = value;
                rayHandlerDefinition.transferValues(rayHandler);
            }

            @Override
            public boolean getValue() {
                return rayHandlerDefinition.diffuse;
            }

        };


    }

}
