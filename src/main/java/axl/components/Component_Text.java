/*
 * Draws a string through a distance-field shader from a cached BitmapFont, optionally with a
 * shadow copy drawn first underneath it. Loading sets default text, turns escaped line breaks into
 * real ones and loads the fonts. Editor widgets write the settings and raise privateDirty; act()
 * then sets the font scale, measures the text with a GlyphLayout and passes local clip bounds to
 * the owner. draw() places the text around the owner's position using those measured sizes, or
 * using wrapWidth in wrapped mode. mode selects single-line (0), multiline (1) or wrapped (2)
 * layout.
 */
package axl.components;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import game.core.GameApplication;
import app.editor.AlignmentEditor;
import app.editor.CheckBoxProperty;
import app.editor.DualSliderField;
import app.editor.EditorSettings;
import app.editor.FontSelector;
import app.editor.HsbColorPicker;
import app.editor.PropertyTable;
import app.editor.SectionHeader;
import app.editor.SliderField;
import app.editor.StringSelectField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionString;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects.ShaderManager;
import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class Component_Text extends DefinitionComponent {
    /**
     * Shown and edited text; onLoadComponent replaces a null value with "Text", so later methods
     * read it without a null check.
     */
    public DefinitionString text;

    /**
     * Edge softness in 0..1; draw() clamps it and turns it into the shader's lower and upper
     * thresholds.
     */
    public float smoothing = 0.5f;
    /**
     * Own scale, multiplied by the owner's scale whenever the font scale is set; the sliders never
     * store 0 here.
     */
    public float scaleX = 1f;
    public float scaleY = 1f;
    public Color color_initial = new Color(1f, 1f, 1f, 1f);

    public String fontName = EditorSettings.defaultFont;

    /**
     * Font for the main text, loaded on load and on every font change; draw() does nothing while
     * it is null.
     */
    public transient BitmapFont cacheBase;
    /**
     * Shadow font, loaded on load only when shad_enable is set; the font selector reloads it only
     * if it is already non-null.
     */
    public transient BitmapFont cacheShadow;
    /**
     * One layout reused for the base text and then the shadow, so after act() it holds the
     * shadow's measurement when shadows are on.
     */
    transient GlyphLayout lay;

    /**
     * Base text size from the last measurement; modes 0 and 1 use it to centre the text on the
     * owner.
     */
    private transient float cacheBoundsWidth = 1f;
    private transient float cacheBoundsHeight = 1f;

    /**
     * Shadow text size from the last measurement, used the same way to place the shadow.
     */
    private transient float cacheShadowBW = 1f;
    private transient float cacheShadowBH = 1f;

    boolean shad_enable = false;
    public float shad_smoothing = 0.5f;
    public float shad_scaleX = 1f;
    public float shad_scaleY = 1f;
    public Color shad_color_initial = new Color(1f, 1f, 1f, 1f);
    /**
     * Extra shadow offset, added on top of ox/oy in both the clip bounds and the draw position.
     */
    public float shad_offsetX = 0f;
    public float shad_offsetY = 0f;

    /**
     * Set by load, by every setting change and by a change of owner scale; act() remeasures and
     * clears it.
     */
    transient boolean privateDirty = false;

    /**
     * Owner scale seen on the last act(), kept so a change can be detected and trigger a
     * remeasure.
     */
    transient float scaleXParent = 1f;
    transient float scaleYParent = 1f;

    /**
     * Offset of the text from the owner's position, applied to the base text, the shadow and the
     * clip bounds.
     */
    float ox = 0f;
    float oy = 0f;

    /**
     * Index into the NORMAL, MULTILINE, WRAPPED list built in the editor UI, so 0, 1 and 2 match
     * those names.
     */
    public int mode = 0;

    /**
     * Drops fonts and layout; onLoadComponent loads the fonts again and act() rebuilds the layout
     * because it is null.
     */
    @Override
    public void releaseHandles() {
        super.releaseHandles();

        cacheBase = null;
        cacheShadow = null;
        lay = null;
    }

    /**
     * Always reports success; fonts are requested by name from the application's asset store.
     */
    @Override
    public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {

        super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);

        if (text == null) {
            text = new DefinitionString("Text");
        }

        // Forces act() to measure the text and set bounds on the first frame after loading.
        privateDirty = true;

        // Stored text may hold the two-character escape backslash-n. Loading
        // turns each one back into a real line break.
        String clean = text.getCurrentValue().replace("\\n", "\n");
        text.setCurrentValue(clean);

        // Shadow font is requested only when shadows are already on, so a shadow enabled later
        // gets no font until the next load.
        if (shad_enable) {
            cacheShadow = GameApplication.instance.assets.loadFont(fontName);
        }

        cacheBase = GameApplication.instance.assets.loadFont(fontName);

        return true;
    }

    /**
     * The compare ignores case, so a change of letter case alone is dropped. In modes 1 and 2 any
     * run of CR/LF collapses to one line break: "a", two line breaks, "b" is stored as a,
     * line break, b.
     */
    public void setText(String str, boolean dirty) {
        if (!text.getCurrentValue().equalsIgnoreCase(str)) {
            // With dirty false the text changes but is not remeasured until some other change
            // marks the component dirty.
            if (dirty)
                privateDirty = true;
            // Mode 0 stores the string as given, keeping any CR or CRLF pairs unchanged.
            if (mode > 0) {
                text.setCurrentValue(str.replaceAll("(\\r|\\n|\\r\\n)+", "\n"));
            } else {
                text.setCurrentValue(str);
            }
        }
    }

    /**
     * Builds the widgets in a fixed order; each anonymous widget reads a field through getValue
     * and writes it back in onSetValue.
     */
    @Override
    public void onCreateComponentUI(final PropertyTable table, final Skin skin, final EditorActor owner) {

        text.onCreateUI(table, skin, false);

        // Writes textAlign without raising privateDirty, so the new alignment reaches the layout
        // on the next remeasure.
        new AlignmentEditor(table, skin, "Align horizontal") {

            @Override
            public final void onSetValue(int value) {
                super.onSetValue(value);
                textAlign = value;
            }

            @Override
            public final int getValue() {
                return textAlign;
            }
        };

        new SliderField(table, skin, "Scale X", -1f, 5f, 0.1f) {

            @Override
            public final void onSetValue(float f) {
                super.onSetValue(f);
                // A slider value of 0 keeps the previous scale but still marks the text dirty;
                // negative values down to -1 are stored.
                if (f != 0f) {
                    scaleX = f;
                }
                privateDirty = true;
            }

            @Override
            public final float getValue() {
                return scaleX;
            }

        };

        new SliderField(table, skin, "Scale Y", -1f, 5f, 0.1f) {

            @Override
            public final void onSetValue(float f) {
                super.onSetValue(f);
                if (f != 0f) {
                    scaleY = f;
                }
                privateDirty = true;
            }

            @Override
            public final float getValue() {
                return scaleY;
            }

        };

        new SliderField(table, skin, "Smoothing", 0f, 1f, 0.01f) {

            @Override
            public final float getValue() {
                return smoothing;
            }

            @Override
            public final void onSetValue(float f) {
                super.onSetValue(f);
                smoothing = f;
                privateDirty = true;
            }
        };

        new HsbColorPicker(12, 12, table, skin, "Color") {

            @Override
            public final Color getValue() {
                return color_initial;
            }

            @Override
            public final void onSetValue(Color c) {
                // Copies into the existing Color instead of replacing it, so the field keeps its
                // own instance.
                color_initial.set(c);
                privateDirty = true;
            }
        };

        new SectionHeader("Shadow", table, skin);

        new CheckBoxProperty(table, skin, "use shadow") {

            @Override
            public final void onSetValue(boolean newValue) {
                super.onSetValue(newValue);
                shad_enable = newValue;
                // Only this shadow widget calls setComponentIsDirty; it does not set privateDirty.
                setComponentIsDirty();
            }

            @Override
            public final boolean getValue() {
                return shad_enable;
            }
        };

        // Shadow widgets exist only if shadows were on when the UI was built.
        if (shad_enable) {
            new SliderField(table, skin, "shad_scaleX", -1f, 5f, 0.1f) {

                @Override
                public final void onSetValue(float f) {
                    super.onSetValue(f);
                    if (f != 0f) {
                        shad_scaleX = f;
                    }
                    privateDirty = true;
                }

                @Override
                public final float getValue() {
                    return shad_scaleX;
                }

            };

            new SliderField(table, skin, "shad_scaleY", -1f, 5f, 0.1f) {

                @Override
                public final void onSetValue(float f) {
                    super.onSetValue(f);
                    if (f != 0f) {
                        shad_scaleY = f;
                    }
                    privateDirty = true;
                }

                @Override
                public final float getValue() {
                    return shad_scaleY;
                }

            };

            // Offset range is -1..5 in steps of 0.1, narrower than the main offset slider.
            new SliderField(table, skin, "shad_offsetX", -1f, 5f, 0.1f) {

                @Override
                public final void onSetValue(float f) {
                    super.onSetValue(f);
                    shad_offsetX = f;
                    privateDirty = true;
                }

                @Override
                public final float getValue() {
                    return shad_offsetX;
                }

            };

            new SliderField(table, skin, "shad_offsetY", -1f, 5f, 0.1f) {

                @Override
                public final void onSetValue(float f) {
                    super.onSetValue(f);
                    shad_offsetY = f;
                    privateDirty = true;
                }

                @Override
                public final float getValue() {
                    return shad_offsetY;
                }

            };

            new SliderField(table, skin, "shad_smoothing", 0f, 1f, 0.01f) {

                @Override
                public final float getValue() {
                    return shad_smoothing;
                }

                @Override
                public final void onSetValue(float f) {
                    super.onSetValue(f);
                    shad_smoothing = f;
                    privateDirty = true;
                }
            };

            new HsbColorPicker(12, 12, table, skin, "Color shadow") {

                @Override
                public final Color getValue() {
                    return shad_color_initial;
                }

                @Override
                public final void onSetValue(Color c) {
                    shad_color_initial.set(c);
                    privateDirty = true;
                }
            };
        }

        new SectionHeader("Settings", table, skin);

        Array<String> modes = new Array<String>();
        modes.add("NORMAL");
        modes.add("MULTILINE");
        modes.add("WRAPPED");

        new StringSelectField(table, skin, "Render mode", modes) {

            @Override
            public final void onSetValue(String value) {
                super.onSetValue(value);
                // The chosen name's position in the list becomes mode, e.g. "WRAPPED" gives 2.
                mode = modes.indexOf(value, false);
                privateDirty = true;
            }

            @Override
            public final String getValue() {
                return modes.get(mode);
            }

        };

        new FontSelector(table, skin) {
            @Override
            public final void setValue(String fn) {
                super.setValue(fn);
                fontName = fn;
                // The base font is always reloaded, and the shadow font only when one is already
                // loaded.
                cacheBase = GameApplication.instance.assets.loadFont(fontName);
                if (cacheShadow != null) {
                    cacheShadow = GameApplication.instance.assets.loadFont(fontName);
                }
                privateDirty = true;
            }

            @Override
            public final String getValue() {
                return fontName;
            }
        };

        // Both offsets range -100..100 and each one marks the text dirty separately.
        new DualSliderField(table, skin, "Offset position", "x", "y", -100f, 100f, 0.01f) {
            @Override
            public final void onFirstChanged(float value) {
                super.onFirstChanged(value);
                ox = value;
                privateDirty = true;
            }

            @Override
            public final float getFirst() {
                return ox;
            }

            @Override
            public final void onSecondChanged(float value) {
                super.onSecondChanged(value);
                oy = value;
                privateDirty = true;
            }

            @Override
            public final float getSecond() {
                return oy;
            }
        };

        new SliderField(table, skin, "Wrap Width", 0, 1000, 10) {
            @Override
            public final void onSetValue(float v) {
                super.onSetValue(v);
                wrapWidth = v;
                privateDirty = true;
            }

            @Override
            public final float getValue() {
                return wrapWidth;
            }
        };
    }

    /**
     * Target width for layout: it sets the alignment width in every mode, is the wrap width in
     * mode 2, and centres the box there.
     */
    private float wrapWidth = 1000f;
    /**
     * Default alignment is left; AlignmentEditor replaces it with its chosen value.
     */
    Integer textAlign = Align.left;

    @Override
    public void act(float delta, AnchoredActor owner, DestructibleStage stage) {
        super.act(delta, owner, stage);

        // An owner scale change alters the font scale and so the measured size, which requires a
        // remeasure.
        if (scaleXParent != getOwner().getScaleX()) {
            scaleXParent = getOwner().getScaleX();
            privateDirty = true;
        }

        if (scaleYParent != getOwner().getScaleY()) {
            scaleYParent = getOwner().getScaleY();
            privateDirty = true;
        }

        // With no font loaded the dirty flag stays set, so measuring is retried on each act()
        // until a font exists.
        if (privateDirty && text != null && cacheBase != null) {
            // Font scale is own scale times owner scale, e.g. scaleX 2 with owner scaleX 0.5 gives
            // 1.
            cacheBase.getData().setScale(scaleX * getOwner().getScaleX(), scaleY * getOwner().getScaleY());

            if (lay == null) {
                lay = new GlyphLayout(cacheBase, text.getCurrentValue());
            }
            // Wrapping is on only in mode 2; in other modes wrapWidth still acts as the width that
            // textAlign aligns within.
            lay.setText(cacheBase, text.getCurrentValue(), color_initial, wrapWidth,
                        textAlign,
                        mode == 2);

            cacheBoundsWidth = lay.width;
            cacheBoundsHeight = lay.height;

            // Bounds centred on the owner plus offset: width 100, height 20 and ox, oy 0 give a
            // rect at (-50, -10) of size 100 by 20.
            getOwner().setBoundsClippedLocal(
                    new toxi.geom.Rect(
                            -cacheBoundsWidth / 2f + ox,
                            -cacheBoundsHeight / 2f + oy,
                            cacheBoundsWidth, cacheBoundsHeight),
                    true
            );

            // Shadow is measured with its own scale and colour, and its bounds are passed to the
            // owner after the base bounds.
            if (shad_enable && cacheShadow != null) {
                cacheShadow.getData().setScale(shad_scaleX * getOwner().getScaleX(), shad_scaleY * getOwner().getScaleY());
                lay.setText(cacheShadow, text.getCurrentValue(), shad_color_initial, wrapWidth,
                            textAlign,
                            mode == 2);

                cacheShadowBW = lay.width;
                cacheShadowBH = lay.height;

                getOwner().setBoundsClippedLocal(
                        new toxi.geom.Rect(
                                -cacheShadowBW / 2f + ox + this.shad_offsetX,
                                -cacheShadowBH / 2f + oy + this.shad_offsetY,
                                cacheShadowBW, cacheShadowBH),
                        true
                );
            }

            // Cleared only after measuring succeeded, so a skipped pass retries on the next frame.
            privateDirty = false;
        }
    }

    /**
     * Shadow is drawn before the base text so the base lies on top; both use the distance shader
     * with their own thresholds.
     */
    @Override
    public void draw(float parentAlpha, ShapeRenderer w, Camera newStateCameraReference) {

        if (cacheBase != null) {

            final SpriteBatch batch = ClippedBatchStatus.getBatch();

            if (shad_enable && cacheShadow != null) {
                batch.setShader(ShaderManager.distanceShader);
                // Smoothing 0.5 gives 0.25, so thresholds 0.25 and 0.75; smoothing 0 gives 0.5 for
                // both, the sharpest edge.
                final float smoothing = 0.5f * MathUtils.clamp(this.shad_smoothing, 0f, 1f);
                final float lower = 0.5f - smoothing;
                final float upper = 0.5f + smoothing;
                ShaderManager.distanceShader.setUniformf("u_lower", lower);
                ShaderManager.distanceShader.setUniformf("u_upper", upper);

                cacheShadow.setColor(this.shad_color_initial);
                // Scale is applied again before drawing so the current owner scale is used even
                // before act() remeasures.
                cacheShadow.getData().setScale(shad_scaleX * getOwner().getScaleX(), shad_scaleY * getOwner().getScaleY());
                // BitmapFont draws downward from y, so adding half the height centres the text
                // vertically: height 20 at owner y 100 gives y 110.
                float shadowX = shad_offsetX + ox + getOwner().getX() - cacheShadowBW / 2F;
                float shadowY = shad_offsetY + oy + getOwner().getY() + cacheShadowBH / 2F;

                if (mode == 0) {
                    // The mode 0 shadow is left-drawn like the base text, with no
                    // wrapping.
                    cacheShadow.draw(
                            batch,
                            text.getCurrentValue(),
                            shadowX,
                            shadowY,
                            0,
                            Align.left,
                            false);

                } else if (mode == 1) {
                    // Mode 1 draws without a width or alignment, so line breaks show but textAlign
                    // has no effect.
                    cacheShadow.draw(
                            batch,
                            text.getCurrentValue(),
                            shadowX,
                            shadowY
                                  );
                } else {
                    // The wrap box starts half a wrap width left of centre, and y has no height
                    // term, so the top of the text sits at the owner's y plus offsets.
                    cacheShadow.draw(
                            batch,
                            text.getCurrentValue(),
                            shad_offsetX + ox + getOwner().getX() - (wrapWidth / 2F),
                            shad_offsetY + oy + getOwner().getY(),
                            wrapWidth,
                            textAlign,
                            true);
                }

                // Shader is reset and set again below because the base text needs its own
                // threshold uniforms.
                batch.setShader(null);
            }

            batch.setShader(ShaderManager.distanceShader);
            final float smoothing = 0.5f * MathUtils.clamp(this.smoothing, 0f, 1f);
            final float lower = 0.5f - smoothing;
            final float upper = 0.5f + smoothing;
            ShaderManager.distanceShader.setUniformf("u_lower", lower);
            ShaderManager.distanceShader.setUniformf("u_upper", upper);

            cacheBase.setColor(this.color_initial);
            cacheBase.getData().setScale(scaleX * getOwner().getScaleX(), scaleY * getOwner().getScaleY());

            // Modes 0 and 1 draw the base text the same way, centred from the measured size with
            // no alignment or wrap.
            if (mode == 0) {
                cacheBase.draw(
                        batch,
                        text.getCurrentValue(),
                        ox + getOwner().getX() - cacheBoundsWidth / 2F,
                        oy + getOwner().getY() + cacheBoundsHeight / 2F);
            } else if (mode == 1) {
                cacheBase.draw(
                        batch,
                        text.getCurrentValue(),
                        ox + getOwner().getX() - cacheBoundsWidth / 2F,
                        oy + getOwner().getY() + cacheBoundsHeight / 2F);
            } else {
                // Same box as the wrapped shadow: wrapWidth wide, starting half a wrap width left
                // of the owner.
                cacheBase.draw(
                        batch,
                        text.getCurrentValue(),
                        ox + getOwner().getX() - (wrapWidth / 2F),
                        oy + getOwner().getY(),
                        wrapWidth,
                        textAlign ,
                        true);
            }

            // Restores the default shader so later batch draws do not use the distance shader.
            batch.setShader(null);
        }
    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        // Returns null instead of a list of required components.
        return null;
    }

    @Override
    public void onPostLoadAllComponents(ExplosionSaveable mSaveable, DestructibleStage newStateReference) {
        super.onPostLoadAllComponents(mSaveable, newStateReference);
    }
}
