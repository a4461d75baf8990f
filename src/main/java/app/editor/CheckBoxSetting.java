/*
 * Places a label and an unlabelled checkbox as two plain cells in the caller's current row, then
 * ends the row; getValue seeds the box (false unless overridden) and onSetValue receives every
 * change the user makes.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class CheckBoxSetting extends Actor{
    Label pLabel;
    CheckBox pCheckBox;

    public CheckBoxSetting(Table table, Skin skin, String name) {
        pLabel    = new Label(name,skin);
        pCheckBox = new CheckBox("",skin);
        // The box is checked before the listener exists, so seeding it does not call onSetValue.
        pCheckBox.setChecked(getValue());
        table.add(pLabel).align(Align.left);
        table.add(pCheckBox).fillX().align(Align.left);
        table.row().fillX();
        pCheckBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onSetValue(pCheckBox.isChecked());
            }
        });
    }
    public boolean getValue(){
        return false;
    }
    public void onSetValue(boolean newValue){}
}
