/*
 * Holds the size and padding of a touch rectangle that is centred on each actor in actorsArray,
 * plus editor widgets for those values. The array is created empty on each load, dropped on
 * release, and exposed through getActorsArray for other code to fill. In strict projects during
 * development builds, or outside the player, draw() outlines each rectangle in red on top of the
 * scene.
 */
package axl.components;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.ObjectSelector;
import app.editor.PropertyTable;
import app.editor.SliderField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.ProjectBuildMode;
import axl.editor.io.Savefile;
import game.render.ClippedBatchStatus;
import game.render.RenderType;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

//  Defines a touchable area for each actor who have this component
public class TouchAreaComponent extends DefinitionComponent {

    public RenderType renderType = RenderType.classic;

    /**
     * Rectangle size in world units, centred on each actor's position shifted by padX and padY.
     */
    public float touchwidth = 32;
    public float touchheight = 32;

    /**
     * Set from its slider by truncating to an int.
     */
    public int cols = 3;
    public int rows = 5;

    public float padX = 0f;
    public float padY = 0f;

    /**
     * Actors whose touch rectangles are drawn; null before load and after release.
     */
    transient Array<AnchoredActor> actorsArray;

    @Override
    public void releaseHandles() {
        super.releaseHandles();
        actorsArray = null;
    }

    @Override
    public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
        // Created before the base load, so any earlier contents are dropped on reload.
        actorsArray = new Array<AnchoredActor>();

        return super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);
    }

    public Array<AnchoredActor> getActorsArray() {
        return this.actorsArray;
    }

    @Override
    public void draw(float parentAlpha, ShapeRenderer w, Camera newStateCameraReference) {
        super.draw(parentAlpha, w, newStateCameraReference);

        // Because && binds tighter than ||, this needs strictProject and a non-null array,
        // together with either a DEVELOPMENT build mode or not running as player.
        if (GameApplication.strictProject && (actorsArray != null &&
                                              ProjectManager.project.mProjectBuildMode == ProjectBuildMode.DEVELOPMENT)
            || (GameApplication.strictProject && !GameApplication.instance.player && actorsArray != null)
        ) {
            // Pending sprite draws are flushed so they come out before the outlines drawn over
            // them.
            ClippedBatchStatus.flushBatch();

            // The renderer's colour is copied so it can be restored after drawing in red.
            final Color origin = w.getColor().cpy();

            w.setProjectionMatrix(newStateCameraReference.combined);
            w.setColor(1f, 0f, 0f, 1f);
            w.begin(ShapeRenderer.ShapeType.Line);

            for (AnchoredActor curActor : actorsArray) {
                // Actor at (100, 50) with 32 by 32 size and no padding gives a rectangle from (84,
                // 34) of size 32 by 32.
                w.rect(
                        curActor.getX() + padX - touchwidth / 2f,
                        curActor.getY() + padY - touchheight / 2f,
                        touchwidth, touchheight);
            }

            w.end();

            w.setColor(origin);
        }
    }

    @Override
    public void drawComponentDebug(DestructibleStage stage, ShapeRenderer shapeRenderer, Color color, float size) {
        super.drawComponentDebug(stage, shapeRenderer, color, size);
    }

    @Override
    public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner) {

        new ObjectSelector(table, skin, RenderType.class, "RenderType") {
            @Override
            public final Object getValue() {
                return renderType;
            }

            @Override
            public final void onSetValue(Object value) {
                // The selector offers RenderType values, so the cast matches what it hands back.
                final RenderType v = (RenderType) value;
                super.onSetValue(v);
                renderType = v;
            }
        };

        new SliderField(table, skin, "touch width", 0f, 512f, 2f) {
            @Override
            public final float getValue() {
                return touchwidth;
            }

            @Override
            public final void onSetValue(float value) {
                super.onSetValue(value);
                touchwidth = value;
            }
        };

        new SliderField(table, skin, "touch height", 0f, 512f, 2f) {
            @Override
            public final float getValue() {
                return touchheight;
            }

            @Override
            public final void onSetValue(float value) {
                super.onSetValue(value);
                touchheight = value;
            }
        };

        // Range 0..10 in whole steps; the cast drops any fraction.
        new SliderField(table, skin, "cols", 0f, 10f, 1f) {
            @Override
            public final void onSetValue(float value) {
                super.onSetValue(value);
                cols = (int) value;
            }

            @Override
            public final float getValue() {
                return cols;
            }
        };

        new SliderField(table, skin, "Padding X", -125f, 125f, 0.1f) {
            @Override
            public final void onSetValue(float value) {
                super.onSetValue(value);
                padX = value;
            }

            @Override
            public final float getValue() {
                return padX;
            }
        };

        new SliderField(table, skin, "Padding Y", -125f, 125f, 0.1f) {
            @Override
            public final void onSetValue(float value) {
                super.onSetValue(value);
                padY = value;
            }

            @Override
            public final float getValue() {
                return padY;
            }
        };
    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        // Returns an empty array, meaning this component requires no other components.
        return new Array<Class<? extends DefinitionComponent>>();
    }
}
