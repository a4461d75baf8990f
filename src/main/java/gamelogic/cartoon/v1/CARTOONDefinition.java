/*
 * Editor settings for CARTOONActorPlayer: a single speed value, shown in the editor UI as a slider
 * bound to the field.
 */
package gamelogic.cartoon.v1;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class CARTOONDefinition extends _SharedDefinition {

    /**
     * The speed used by the stage's tap-to-move. A value of 0 turns tap movement off.
     */
    public float speedActor=2.f;

    @Override
    public void createUI(Table table, Skin skin, EditorActor editorActor, EditorContext editorContext) {
        super.createUI(table, skin, editorActor, editorContext);
        table.row();
        Table t2=new Table(skin);
        // Slider from 0 to 20 with default 2. onSetValue writes the field and getValue reads it
        // back, so the UI and the field stay in step.
        new SliderField(t2, skin, "Predkosc", 0, 20, 2, true) {

            @Override
            public void onSetValue(float value) { super.onSetValue(value); speedActor = value;}

            @Override
            public float getValue() {return speedActor;}
        };
        table.add(t2).colspan(3);
        table.row();
    }
}
