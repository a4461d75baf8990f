/*
 * Editor component holding one string, t, edited through a text field, with an empty list of
 * required components.
 */
package gamelogic.bounce;

import axl.actors.EditorActor;
import app.editor.PropertyTable;
import app.editor.TextValueField;
import axl.editor.io.DefinitionComponent;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class BOUNCEComponentTestText extends DefinitionComponent
{

    String t = "";

    public BOUNCEComponentTestText()
    {
        super();

    }


    @Override
    public void onCreateComponentUI(PropertyTable table, Skin s, EditorActor parent) {
        // The field reads t for display and stores each edited value back into it.
        new TextValueField("podaj a",table,s){

            @Override
            protected String getValue() {
                return t;
            }

            @Override
            protected void onSetValue(String val) {
                super.onSetValue(val);
                t = val;
            }
        };
    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements()
    {
        // Returns an empty array, meaning no components are required.
        return new Array<Class<? extends DefinitionComponent>>();
    }


}
