/*
 * Modal dialog with a single text field for entering a name, with the Enter and Escape hints
 * appended to its title. Enter gives result true, which calls onConfirm, an empty method that
 * subclasses can override to read nameField; Escape gives false. On show, the field gets keyboard
 * focus with its whole text selected.
 */
package app.editor;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public class NameInputDialog extends Dialog {

    public TextField nameField;


    public NameInputDialog(String title, Skin skin, String name) {
        super(title + " ( Enter , Escape )",
                skin.get("dialog", Window.WindowStyle.class));

        key(Keys.ENTER, true);
        key(Keys.ESCAPE, false);
        row().fillX();
        nameField = new TextField("Name", skin);
        // A null name becomes an empty string, so setText never receives null and the field starts
        // blank.
        if (name == null)
            name = "";

        nameField.setText(name);
        add(nameField).colspan(2).minWidth(250f);
        setModal(true);

    }

    @Override
    protected void result(Object object) {
        super.result(object);

        if (object instanceof Boolean) {
            boolean bok = (boolean) object;
            if (bok) {
                onConfirm();
            }
        }

    }

    @Override
    public Dialog show(Stage stage) {
        Dialog dia = super.show(stage);
        // Selecting the whole text after showing lets the first keystroke replace the initial
        // name.
        nameField.setSelection(0, nameField.getText().length());
        stage.setKeyboardFocus(nameField);
        return dia;
    }

    public void onConfirm() {

    }


}
