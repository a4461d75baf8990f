/*
 * Holds a 2D wind force and an inverted-gravity flag, and builds editor controls for them. The two
 * force sliders write into x and y and copy each value into pDefinitionWindTransient when one is
 * attached. With "Connect X & Y" on, moving either slider sets both components and moves the other
 * slider to match. getGeneratorDirAngle and getStrengthPercentage derive a direction and a
 * strength from the same x and y.
 */
package axl.editor.io;

import app.editor.CheckBoxSetting;
import app.editor.SliderField;
import axl.utils.GeneralUtils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionWind extends _SharedDefinition {

    public DefinitionWind() {
    }

    /**
     * Optional second definition that receives the same x and y edits from the sliders. It is
     * marked transient, so it is not serialized.
     */
    public transient DefinitionWind pDefinitionWindTransient;

    public float x = 0, y = 0;
    public boolean addInvertedGravity = false;

    public void set(float pX, float pY) {
        x = pX;
        y = pY;
    }

    /**
     * Measures the angle from the origin to (x, y) with GeneralUtils.angleBetween, reusing
     * tmpDefWind instead of allocating a vector on each call.
     */
    public float getGeneratorDirAngle() {
        return GeneralUtils.angleBetween(Vector2.Zero, tmpDefWind.set(this.x, this.y));
    }

    /**
     * With x = 10 and y = 10, the result is |20| * 0.5 / 10 = 1.0. With x = 4 and y = -4, the two
     * cancel and the result is 0.
     */
    public float getStrengthPercentage() {
        return Math.abs(this.x + this.y) * 0.5f / 10f;
    }

    private transient SliderField sliderX;
    private transient SliderField sliderY;
    /**
     * Transient, so the connected state is not stored and starts as false on each new instance.
     */
    transient boolean mergeSliders = false;

    transient Vector2 tmpDefWind = new Vector2();

    @Override
    public void onCreateUI(final Table pRoot, Skin skin, boolean multiSelection) {
        super.onCreateUI(pRoot, skin, multiSelection);

        new CheckBoxSetting(pRoot, skin, "Add inverted gravity") {
            @Override
            public void onSetValue(final boolean pValue) {
                super.onSetValue(pValue);
                addInvertedGravity = pValue;
            }

            @Override
            public boolean getValue() {
                return addInvertedGravity;
            }
        };

        sliderX = new SliderField(pRoot, skin, "Force X", -10, 10, 0.01f) {
            @Override
            public void onSetValue(final float value) {
                super.onSetValue(value);
                DefinitionWind.this.x = value;
                if (pDefinitionWindTransient != null) {
                    DefinitionWind.this.pDefinitionWindTransient.x = value;
                }

                // Both sliders must already exist here. The checkbox that sets mergeSliders is
                // added only after sliderY is created.
                if (mergeSliders) {
                    DefinitionWind.this.y = value;
                    if (pDefinitionWindTransient != null) {
                        pDefinitionWindTransient.y = value;
                    }

                    sliderY.updateSliderNoevent(value);
                }

            }

            @Override
            public float getValue() {
                return DefinitionWind.this.x;
            }
        };

        sliderY = new SliderField(pRoot, skin, "Force Y", -10, 10, 0.01f) {
            @Override
            public void onSetValue(final float value) {
                super.onSetValue(value);
                DefinitionWind.this.y = value;
                if (pDefinitionWindTransient != null) {
                    DefinitionWind.this.pDefinitionWindTransient.y = value;
                }

                if (mergeSliders) {
                    DefinitionWind.this.x = value;
                    if (pDefinitionWindTransient != null) {
                        DefinitionWind.this.pDefinitionWindTransient.x = value;
                    }

                    sliderX.updateSliderNoevent(value);
                }
            }

            @Override
            public float getValue() {
                return DefinitionWind.this.y;
            }
        };

        new CheckBoxSetting(pRoot, skin, "Connect X & Y") {
            @Override
            public void onSetValue(final boolean pValue) {
                super.onSetValue(pValue);
                mergeSliders = pValue;
            }

            @Override
            public boolean getValue() {
                return mergeSliders;
            }
        };
    }
}
