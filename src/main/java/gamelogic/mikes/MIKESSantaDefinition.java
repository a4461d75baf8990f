/*
 * An editor definition that holds five tuning values for Santa and the earth's rotation. createUI
 * adds the base editor UI, then builds a nested table with one slider per value. Each slider reads
 * its field through getValue, and onSetValue writes the new value straight back into that field.
 */
package gamelogic.mikes;

import axl.actors.mesh.EditorContext;
import axl.actors.EditorActor;
import app.editor.SliderField;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class MIKESSantaDefinition extends _SharedDefinition  {

    /**
     * Default values, which are the starting points of the sliders and are replaced whenever a
     * slider changes.
     */
    float MIKOLAJ_MIN = 50;
    float MIKOLAJ_MAX = 270;
    float MIKOLAJ_VDOL= 50;
    float MIKOLAJ_VGORA= 50;
    float CZAS_OBROTU= 150;
    @Override
    public void createUI(Table table, Skin skin, EditorActor actor, EditorContext context) {
        super.createUI(table, skin, actor, context);

        table.row();
        // The sliders are gathered in a separate table, which is added as one row spanning three
        // columns of the parent.
        final Table childTable = new Table(skin);

        // Range is -100 to 100 with step 0.1, and the field gets the new value only after
        // super.onSetValue has run.
        new SliderField(childTable, skin, "Santa wys. min", -100, 100, 0.1f, true) {
            @Override
            public void onSetValue(float v) {
                super.onSetValue(v);
                MIKOLAJ_MIN = v;
            }

            @Override
            public float getValue() {
                return MIKOLAJ_MIN;
            }
        };

        // Range is 100 to 500, so its lower end meets the upper end of the minimum slider.
        new SliderField(childTable, skin, "Santa wys. max", 100, 500, 0.1f, true) {
            @Override
            public void onSetValue(float v) {
                super.onSetValue(v);
                MIKOLAJ_MAX = v;
            }

            @Override
            public float getValue() {
                return MIKOLAJ_MAX;
            }
        };

        new SliderField(childTable, skin, "Santa V dol", 0, 150, 0.1f, true) {
            @Override
            public void onSetValue(float v) {
                super.onSetValue(v);
                MIKOLAJ_VDOL = v;
            }

            @Override
            public float getValue() {
                return MIKOLAJ_VDOL;
            }
        };

        //MIKOLAJ_VGORA
        new SliderField(childTable, skin, "Santa V gora", 0, 150, 0.1f, true) {
            @Override
            public void onSetValue(float v) {
                super.onSetValue(v);
                MIKOLAJ_VGORA = v;
            }

            @Override
            public float getValue() {
                return MIKOLAJ_VGORA;
            }
        };

        // Range is 50 to 200, and the default 150 lies inside it.
        new SliderField(childTable, skin, "Czas obrotu ziemi", 50, 200, 0.1f, true) {
            @Override
            public void onSetValue(float v) {
                super.onSetValue(v);
                CZAS_OBROTU = v;
            }

            @Override
            public float getValue() {
                return CZAS_OBROTU;
            }
        };


        table.add(childTable).colspan(3);
        table.row();
    }
}
