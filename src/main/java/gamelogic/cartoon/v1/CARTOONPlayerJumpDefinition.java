/*
 * Tunable forces for CARTOONActorPlayerJump. Each value is edited through its own slider, placed
 * in a fresh inner table that spans three columns of the editor table.
 */
package gamelogic.cartoon.v1;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class CARTOONPlayerJumpDefinition extends _SharedDefinition {

    /**
     * Sets the vertical speed of a jump and also caps vertical speed in both directions.
     */
    public float speedUp=50f;
    /**
     * Divided by 100 before it is applied as the per-step downward impulse.
     */
    public float speedUpStop=3f;
    /**
     * Sets the horizontal speed on the ground and caps horizontal speed.
     */
    public float speedLR=10f;
    /**
     * Sideways impulse added each step while airborne, for the first 100 steps of a state.
     */
    public float speedUpLR=0.03f;

    @Override
    public void createUI(Table table, Skin skin, EditorActor editorActor, EditorContext editorContext) {
        super.createUI(table, skin, editorActor, editorContext);
        table.row();
        Table t2=new Table(skin);
        // Each slider binds to one field: onSetValue writes it and getValue reads it. t2 is
        // replaced before each new slider.
        new SliderField(t2, skin, "Sila podskoku", 0, 100, 50, true) {

            @Override
            public void onSetValue(float value) { super.onSetValue(value); speedUp = value;}

            @Override
            public float getValue() {return speedUp;}
        };
        table.add(t2).colspan(3);
        table.row();
        table.row();
        t2=new Table(skin);
        new SliderField(t2, skin, "Sila tlumenie podskoku", 0, 10, 3, true) {

            @Override
            public void onSetValue(float value) { super.onSetValue(value); speedUpStop = value;}

            @Override
            public float getValue() {return speedUpStop;}
        };
        table.add(t2).colspan(3);
        table.row();
        table.row();
        t2=new Table(skin);
        new SliderField(t2, skin, "Sila boczna", 0, 100, 10, true) {

            @Override
            public void onSetValue(float value) { super.onSetValue(value); speedLR = value;}

            @Override
            public float getValue() {return speedLR;}
        };
        table.add(t2).colspan(3);
        table.row();
        table.row();
        t2=new Table(skin);
        // Range 0 to 1 with default 0.03, matching the field's initial value.
        new SliderField(t2, skin, "Sila boczna podskoku", 0, 1, 0.03f, true) {

            @Override
            public void onSetValue(float value) { super.onSetValue(value); speedUpLR = value;}

            @Override
            public float getValue() {return speedUpLR;}
        };
        table.add(t2).colspan(3);
        table.row();
    }
}
