/*
 * Checkbox that binds one track config's loop flag.
 */
package app.editor;

import axl.editor.io.DefinitionSpineTrackConfig;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

final class TrackLoopCheckBox extends CheckBoxProperty {
    final DefinitionSpineTrackConfig config;
    final SpineTrackDialog owner;

    TrackLoopCheckBox(SpineTrackDialog dialog, Table pane, Skin skin, String name, DefinitionSpineTrackConfig config) {
            super(pane,skin,name);
        this.owner = dialog;
        this.config = config;
        // The base constructor seeded the box while config was still null, so it read false. This
        // re-seeds it, and because the base listener is already attached, a true loop flag fires a
        // change event that writes the same value back through onSetValue.
        pCheckBox.setChecked(getValue());
    }

    @Override
    public boolean getValue() {
        return config != null && config.getLoop();
    }

    @Override
    public void onSetValue(boolean value) {
        super.onSetValue(value);
        config.setLoop(value);
    }
}
