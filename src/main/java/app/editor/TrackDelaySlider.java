/*
 * Slider that binds one track config's delay, over -3 to 3 in steps of 1.
 */
package app.editor;

import axl.editor.io.DefinitionSpineTrackConfig;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

final class TrackDelaySlider extends SliderField {
    final SpineTrackDialog owner;
    final DefinitionSpineTrackConfig config;
    TrackDelaySlider(SpineTrackDialog dialog, Table pane, Skin skin, String name, float min, float max, float step, DefinitionSpineTrackConfig config) {
        super(pane,skin,name,-3f,3f,1f);
        this.owner = dialog;
        this.config = config;
        // Once config is set, its delay is passed through onSetValue, reaching the base slider and
        // being written back to the config unchanged.
        onSetValue(getValue());
    }

    @Override
    public float getValue() {
        // A missing config reads as 0.
        return config != null ? config.getDelay() : 0f;
    }

    @Override
    public void onSetValue(float value) {
        super.onSetValue(value);
        config.setDelay(value);

    }
}
