/*
 * Adds four tuning values to the shared definition and builds one editor slider per value under
 * the shared rows. Each slider is an anonymous SliderField whose onSetValue writes the matching
 * field and whose getValue reads it back, so the slider and the field hold the same number.
 * BOUNCEStageSimulation.actStep reads speedLR, speedUp and speedUpStop from this definition on
 * every active physics step.
 */
package gamelogic.bounce;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class BOUNCEDefinition extends _SharedDefinition {

    /**
     * Upper bound on the ball's vertical speed in either direction: actStep clamps velocity y to
     * the range from -speedUp to speedUp.
     */
    public float speedUp = 50.0f;
    /**
     * Divided by 100 to form the downward impulse actStep applies each step while the ball moves
     * vertically; the default 3 gives an impulse of -0.03.
     */
    public float speedUpStop = 3.0f;
    /**
     * Bound on horizontal speed: actStep clamps velocity x to the range from -speedLR to speedLR.
     */
    public float speedLR = 10.0f;
    public float speedUpLR = 0.03f;

    @Override
    public void createUI(Table t, Skin skin, EditorActor saveableActor, EditorContext editorContext) {
        // The shared rows are built first, so these sliders are appended below them in the same
        // table.
        super.createUI(t, skin, saveableActor, editorContext);

        t.row();
        {
            Table tt = new Table(skin);
            // The numeric arguments include a default of 50f, which matches the initial value of
            // speedUp.
            new SliderField(tt, skin, "Sila podskoku", 0, 100, 50f, true) {
                @Override
                public void onSetValue(float value) {
                    // The base handling runs before the field is written, and getValue returns the
                    // stored field.
                    super.onSetValue(value);
                    speedUp = value;
                }

                @Override
                public float getValue() {
                    return speedUp;
                }
            };
            // The nested table spans three columns of the parent table, and the row() call that
            // follows starts a fresh row for the next slider.
            t.add(tt).colspan(3);
            t.row();

            t.row();
            tt = new Table(skin);
            new SliderField(tt, skin, "Sila tlumenie podskoku", 0f, 10, 3f, true) {
                @Override
                public void onSetValue(float value) {
                    super.onSetValue(value);
                    speedUpStop = value;
                }

                @Override
                public float getValue() {
                    return speedUpStop;
                }
            };
            t.add(tt).colspan(3);
            t.row();

            t.row();
            tt = new Table(skin);
            new SliderField(tt, skin, "Sila boczna", 0f, 100, 10f, true) {
                @Override
                public void onSetValue(float value) {
                    super.onSetValue(value);
                    speedLR = value;
                }

                @Override
                public float getValue() {
                    return speedLR;
                }
            };
            t.add(tt).colspan(3);
            t.row();

            t.row();
            tt = new Table(skin);
            new SliderField(tt, skin, "Sila boczna podskoku", 0f, 1, 0.03f, true) {
                @Override
                public void onSetValue(float value) {
                    super.onSetValue(value);
                    speedUpLR = value;
                }

                @Override
                public float getValue() {
                    return speedUpLR;
                }
            };
            t.add(tt).colspan(3);
            t.row();
        }
    }
}
