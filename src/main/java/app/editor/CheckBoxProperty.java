/*
 * Puts a labelled checkbox into a caller's table and binds it through two overridable hooks:
 * getValue gives the initial state and onSetValue gets each user change. The label spans two
 * columns and the box one, with a fresh left-aligned row started before and after.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class CheckBoxProperty extends Actor{
    Label pLabel;
    CheckBox pCheckBox;

    public CheckBoxProperty(final Table table, Skin skin, String name) {
        table.row().left();
        pLabel  = new Label(name,skin);
        pCheckBox = new CheckBox("",skin);
        table.add(pLabel).colspan(2).align(Align.left);
        table.add(pCheckBox).colspan(1).left();
        table.row().left();
        // The box is set before the listener is attached, so this initial sync never calls
        // onSetValue.
        pCheckBox.setChecked(getValue());
        pCheckBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onSetValue(pCheckBox.isChecked());
            }
        });
    }
    public boolean getValue(){
        return true;
    }
    public void onSetValue(boolean newValue){}
}
