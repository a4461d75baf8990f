/*
 * Holds a string as a saved initial value plus a transient current value, and adds an editor text
 * field that edits the initial value.
 */
package axl.editor.io;

import app.editor.TextValueField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionString extends _SharedDefinition implements ActionDefinitionAdapter {

    String initValue;
    transient String currentValue;

    /**
     * Lazily starts the current value as a copy of initValue, so later setCurrentValue calls
     * change only the current value and not the saved one.
     */
    public String getCurrentValue() {
        if (currentValue == null) {
            currentValue = new String(initValue);
        }
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public String getInitValue() {
        return initValue;
    }

    public void setInitValue(String initValue) {
        this.initValue = initValue;
    }

    public DefinitionString() {
    }

    /**
     * Concatenating with "" turns a null argument into the text "null" for the initial value,
     * while the current value stays null.
     */
    public DefinitionString(String pStringValue) {
        setCurrentValue(pStringValue);
        setInitValue("" + pStringValue);
    }

    @Override
    public void onCreateUI(final Table pRoot, Skin skin, boolean multiSelection) {
        super.onCreateUI(pRoot, skin, multiSelection);

        new TextValueField("String", pRoot, skin, false) {
            @Override
            protected void onSetValue(String text) {
                super.onSetValue(text);
                // A null text leaves the initial value unchanged. This field never updates the
                // current value.
                if (text != null) {
                    setInitValue(text);
                }
            }

            @Override
            protected String getValue() {
                return getInitValue();
            }
        };
    }
}
