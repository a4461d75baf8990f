/*
 * Holds one actor's render settings and builds the editor widgets that read and write them
 * directly. Those settings are the enable flag, geometry scale and offset, rotation offset,
 * texture rotation, UV scale and blend functions. createUI lets the superclass add its widgets
 * first, then adds the render section; the geometry and texture sliders appear only while
 * advancedMode is set. The blend dropdowns appear only while blendingEnabled is set when the table
 * is built. Material-specific render options are appended last and the table is packed.
 */
package axl.editor.io;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.CheckBoxProperty;
import app.editor.CheckBoxSetting;
import app.editor.DualSliderField;
import app.editor.SectionHeader;
import app.editor.SliderField;
import game.render.BlendFunctions;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

/** Render settings of actor **/
public class DefinitionRender extends DefinitionMaterialInstance {

    public boolean mRenderEnabled = true;
    public float mScaleX = 1f, mScaleY = 1f;
    public float offsetX = 0f, offsetY = 0f, mRotationOffset = 0;
    @Deprecated
    public boolean updateRotation = true;
    public boolean blendingEnabled = false;
    /**
     * Default pair is the usual alpha blend: the source is weighted by its alpha and the
     * destination by one minus that alpha.
     */
    public int mBlendSrcFunc = GL30.GL_SRC_ALPHA;
    public int mBlendDstFunc = GL30.GL_ONE_MINUS_SRC_ALPHA;
    /**
     * Toggled by the "restore blending" checkbox in createUI.
     */
    public boolean bER = false;
    // texture rotation
    public float mTextureRotation = 0.0f;
    // scale of UVs, float x/y
    public float mTextureRegionScaleX = 1f;
    /**
     * Together with mTextureRegionScaleX, edited by the "Texture scale" u/v slider pair in the
     * range -2 to 2.
     */
    public float mTextureRegionScaleY = 1f;
    @Deprecated
    public transient ArrayList<DefinitionTween> mTweens = new ArrayList<DefinitionTween>();

    /**
     * Transient, so it is not written out with the other settings; set here when advanced mode is
     * toggled.
     */
    public transient boolean dirty;
    /**
     * Transient and false by default; it only decides which widgets createUI builds.
     */
    public transient boolean advancedMode = false;

    public DefinitionRender() {
        if (mBlendSrcFunc == 0) mBlendSrcFunc = GL20.GL_SRC_ALPHA;
        if (mBlendDstFunc == 0) mBlendDstFunc = GL20.GL_ONE_MINUS_SRC_ALPHA;
    }

    @Override
    public void createUI(final Table table, final Skin skin, EditorActor actor, EditorContext module) {
        // The superclass runs first so its material instance widgets sit above the render section
        // in the same table.
        super.createUI(table, skin, actor, module);

        new SectionHeader("[YELLOW]Render settings", table, skin);

        // Each anonymous widget is passed the table and not kept; getValue supplies the displayed
        // value and onSetValue writes an edit straight back into this definition.
        new CheckBoxSetting(table, skin, "Render") {
            @Override
            public void onSetValue(boolean ena) {
                DefinitionRender.this.mRenderEnabled = ena;
            }

            @Override
            public boolean getValue() {
                return mRenderEnabled;
            }
        };

        new CheckBoxProperty(table, skin, "Advanced mode") {
            @Override
            public void onSetValue(boolean val) {
                // super.onSetValue runs before the field is changed, then dirty is raised because
                // the advanced block below is chosen only while this method runs.
                super.onSetValue(val);
                advancedMode = val;
                dirty = true;
            }

            @Override
            public boolean getValue() {
                return advancedMode;
            }

        };

        // Checked once per build, so flipping the checkbox does not add or remove these sliders
        // until createUI runs again.
        if (advancedMode) {

            // Degrees from -360 to 360 in whole steps.
            new SliderField(table, skin, "Rotation Offset", -360, 360, 1f) {

                @Override
                public void onSetValue(float val) {
                    super.onSetValue(val);
                    mRotationOffset = val;
                }

                @Override
                public float getValue() {
                    return mRotationOffset;
                }
            };

            // Both offsets range from -100 to 100 in steps of 0.01.
            new DualSliderField(table, skin, "Offset position", "x", "y", -100f, 100f, 0.01f) {

                @Override
                public void onFirstChanged(float val) {
                    super.onFirstChanged(val);
                    offsetX = val;
                }

                @Override
                public float getFirst() {
                    return offsetX;
                }

                @Override
                public void onSecondChanged(float val) {
                    super.onSecondChanged(val);
                    offsetY = val;
                }

                @Override
                public float getSecond() {
                    return offsetY;
                }
            };

            // The range -2 to 2 includes zero and negative scale values.
            new SliderField(table, skin, "Scale geometry X", -2f, 2f, 0.01f) {

                @Override
                public void onSetValue(float val) {
                    super.onSetValue(val);
                    mScaleX = val;
                }

                @Override
                public float getValue() {
                    return mScaleX;
                }

            };

            new SliderField(table, skin, "Scale geometry Y", -2f, 2f, 0.01f) {

                @Override
                public void onSetValue(float val) {
                    super.onSetValue(val);
                    mScaleY = val;
                }

                @Override
                public float getValue() {
                    return mScaleY;
                }
            };

            new SectionHeader("Texture settings", table, skin);

            // Same degree range and step as the rotation offset slider, but stored separately for
            // the texture.
            new SliderField(table, skin, "Texture Rotation", -360, 360, 1f) {

                @Override
                public void onSetValue(float val) {
                    super.onSetValue(val);
                    mTextureRotation = val;
                }

                @Override
                public float getValue() {
                    return mTextureRotation;
                }
            };

            new DualSliderField(table, skin, "Texture scale", "u", "v", -2f, 2f, 0.01f) {

                @Override
                public void onFirstChanged(float val) {
                    super.onFirstChanged(val);
                    mTextureRegionScaleX = val;
                }

                @Override
                public float getFirst() {
                    return mTextureRegionScaleX;
                }

                @Override
                public void onSecondChanged(float val) {
                    super.onSecondChanged(val);
                    mTextureRegionScaleY = val;
                }

                @Override
                public float getSecond() {
                    return mTextureRegionScaleY;
                }
            };

        }

        new SectionHeader("Blending setings", table, skin);

        // Like advanced mode, this flag is read below only while the table is built, so the
        // dropdowns show after a rebuild.
        new CheckBoxProperty(table, skin, "change blending") {

            @Override
            public void onSetValue(boolean val) {
                super.onSetValue(val);
                blendingEnabled = val;
            }

            @Override
            public boolean getValue() {
                return blendingEnabled;
            }
        };

        new CheckBoxProperty(table, skin, "restore blending") {

            @Override
            public void onSetValue(boolean val) {
                super.onSetValue(val);
                bER = val;
            }

            @Override
            public boolean getValue() {
                return bER;
            }
        };

        if (blendingEnabled) {
            // functions maps GL blend constants to display names; both boxes list the same names.
            final BlendFunctions blendFunctions = new BlendFunctions();

            final SelectBox srcBox = new SelectBox<String>(skin);
            final SelectBox dstBox = new SelectBox<String>(skin);

            dstBox.setItems(blendFunctions.functions.values().toArray());
            srcBox.setItems(blendFunctions.functions.values().toArray());

            // Preselects by looking up the name stored for each current constant, e.g.
            // GL_SRC_ALPHA in mBlendSrcFunc selects that constant's name.
            srcBox.setSelected(blendFunctions.functions.get(mBlendSrcFunc));
            dstBox.setSelected(blendFunctions.functions.get(mBlendDstFunc));

            // Each dropdown row is a label, an empty spacer label and a box fixed at 100 wide, so
            // the box lands in the third column.
            table.add(new Label("Src function", skin)).align(Align.left);
            table.add(new Label("", skin)).align(Align.left);
            table.add(srcBox).align(Align.left).maxWidth(100).minWidth(100);
            table.row();
            table.add(new Label("Dest function", skin)).align(Align.left);
            table.add(new Label("", skin)).align(Align.left);
            table.add(dstBox).align(Align.left).maxWidth(100).minWidth(100);
            table.row();

            srcBox.addListener(new ChangeListener() {

                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // findKey with identity false compares names with equals, turning the chosen
                    // name back into its GL constant.
                    mBlendSrcFunc = blendFunctions.functions.findKey((String) srcBox.getSelection().first(), false);
                }
            });

            dstBox.addListener(new ChangeListener() {

                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    mBlendDstFunc = blendFunctions.functions.findKey((String) dstBox.getSelection().first(), false);
                }
            });
        }

        // With an editor context, the options are built for that context actor's attachment
        // definition; without one, for this definition, and only if a material exists.
        if (module != null) {
            getMaterial().onCreateUIDefinitionRenderOptions(table, skin, false, module.actor.mDefinitionRenderOptionsAttachment, module);
        } else {
            if (getMaterial() != null) {
                getMaterial().onCreateUIDefinitionRenderOptions(table, skin, false, this, null);
            }
        }
        // Sizes the table to everything added above.
        table.pack();
    }

}
