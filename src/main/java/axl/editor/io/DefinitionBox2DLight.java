/*
 * Stores the editable settings of a box2dLights light and copies them onto a live Light. createUI
 * adds rows for colour source, ray count, distance, shadow length and, when colorFromActor is off,
 * a colour picker. The sliders and the picker call transferValues with the last light handed to
 * it, while the checkbox only stores its flag. transferValues both remembers that light in
 * tmpLight and applies the stored values, so it must first be called with a light before UI edits
 * can reach one.
 */
package axl.editor.io;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import box2dLight.Light;
import app.editor.CheckBoxProperty;
import app.editor.HsbColorPicker;
import app.editor.SliderField;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionBox2DLight extends _SharedDefinition {
    public int rayNum = 16;
    public float distance = 10.0f;
    public float direction = 0;
    public float softShadowLength = 2.5f;
    public Color color=new Color();
    public boolean colorFromActor=true;
    /**
     * Last light passed to transferValues. It is transient, so serializers that honour the
     * modifier skip it, and it is null until the first call.
     */
    transient Light tmpLight;


    /**
     * Flags with no widget in this class; they reach the light only through transferValues.
     */
    protected boolean active = true;
    protected boolean soft = true;
    protected boolean xray = false;
    protected boolean staticLight = false;

    public DefinitionBox2DLight() {
    }

    public void transferValues(Light light)
    {
        // The light is remembered before the null check, so passing null also detaches later UI
        // edits from any earlier light.
        tmpLight=light;
        if(light==null)
            return;
        light.setActive(active);

        // When colorFromActor is true, the light's colour is left untouched here.
        if(!colorFromActor) {
            light.setColor(color);
        }
        light.setDistance(distance);
        light.setDirection(direction);
        light.setSoft(soft);
        light.setSoftnessLength(softShadowLength);
        light.setStaticLight(staticLight);
        light.setXray(xray);




    }



    @Override
    public void createUI(final Table table, Skin skin, final EditorActor mActorOwner, final EditorContext context) {
        super.createUI(table, skin, mActorOwner,context);

        new CheckBoxProperty(table, skin, "Color from Actor") {

            @Override
            public void onSetValue(boolean newVal) {
                super.onSetValue(newVal);
                colorFromActor = newVal;

            }

            @Override
            public boolean getValue() {
                return colorFromActor;
            }
        };
        new SliderField(table, skin, "Rays [[RED]Pefrormance[WHITE]]", 3, 100, 1) {

            @Override
            public void onSetValue(float newVal) {
                super.onSetValue(newVal);
                // The slider yields a float, and the cast truncates it; for example, 7.9 becomes
                // 7.
                rayNum = (int) newVal;
                transferValues(tmpLight);

            }

            @Override
            public float getValue() {
                return rayNum;
            }
        };
        new SliderField(table, skin, "Distance [box2d meters]", 0, 200, 1) {
            @Override
            public void onSetValue(float newVal) {
                super.onSetValue(newVal);
                distance = newVal;
                transferValues(tmpLight);

            }

            @Override
            public float getValue() {
                return distance;
            }
        };

        new SliderField(table, skin, "Shadow length", 0, 10, 0.1f) {
            @Override
            public void onSetValue(float newVal) {
                super.onSetValue(newVal);
                softShadowLength = newVal;
                transferValues(tmpLight);
            }

            @Override
            public float getValue() {
                return softShadowLength;
            }
        };

        // Evaluated once while building the table, so toggling Color from Actor later does not add
        // or remove the picker until createUI runs again.
        if(!colorFromActor) {
            new HsbColorPicker(16, 16, table, skin, "Light color") {
                @Override
                public void onSetValue(Color newVal) {
                    super.onSetValue(newVal);
                  // Copies into the existing Color instance, so anything holding a reference to
                  // color sees the change.
                  color.set(newVal.cpy());
                    transferValues(tmpLight);

                }

                @Override
                public Color getValue() {
                    return color;
                }
            };
        }
    }
}
