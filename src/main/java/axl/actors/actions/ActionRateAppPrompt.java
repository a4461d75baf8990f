/*
 * Editor action that shows the app-rating prompt either at once or through the adapter's scheduled
 * prompt, depending on a stored mode index. In act, mode 0 prompts instantly, and any other value
 * calls the scheduled prompt with the day and launch counts. createUI builds a mode selector whose
 * chosen string is mapped to its index. It builds the two count sliders only when the stored mode
 * is the scheduled one at the moment the UI is built.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.GameApplication;
import app.editor.SectionHeader;
import app.editor.SliderField;
import app.editor.StringSelectField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public class ActionRateAppPrompt extends ActorAction {

    @Override
    public String getGroupName() {
        return "App Store actions";
    }

    @Override
    public boolean act(float delta) {
        // Any non-zero mode takes the scheduled branch, not only 1.
        if (m == 0) {
            GameApplication.instance.getExportAdapter().getRateApp().promptInstant();
        } else {
            GameApplication.instance.getExportAdapter().getRateApp().promptScheduled(daysCount, launches);
        }
        return true;
    }

    @Override
    public void createUI(Table table, Skin skin, EditorActor actor, EditorContext context) {
        super.createUI(table, skin, actor, context);

        final Array<String> options = new Array<String>();
        options.add("Instant mode");
        options.add("Schedule mode");

        new StringSelectField(table, skin, "Mode", options) {

            @Override
            public void onSetValue(String item) {
                super.onSetValue(item);
                // Identity lookup works because the selector offers these same string instances;
                // picking "Schedule mode" stores 1.
                m = options.indexOf(item, true);
            }

            @Override
            public String getValue() {
                // The stored index picks the label shown, so m must stay within the two options.
                return options.get(m);
            }
        };
        // The check runs while the UI is being built, so the sliders follow the mode saved at that
        // moment.
        if (m == 1) {
            new SectionHeader("Schedule mode only*", table, skin);
            new SliderField(table, skin, "Days to count", 0, 7, 1) {

                @Override
                public void onSetValue(float y) {
                    super.onSetValue(y);
                    // The slider value is cast down to an int, so 3.0 is stored as 3.
                    daysCount = (int) y;
                }

                @Override
                public float getValue() {
                    return daysCount;
                }
            };

            new SliderField(table, skin, "Executions to count", 0, 7, 1) {

                @Override
                public void onSetValue(float y) {
                    super.onSetValue(y);
                    launches = (int) y;
                }

                @Override
                public float getValue() {
                    return launches;
                }
            };
        }
    }
    /**
     * Defaults passed to promptScheduled: one day and two launches until the sliders change them.
     */
    int daysCount = 1;
    int launches = 2;
    // 0 = instant prompt, 1 = scheduled prompt
    int m = 0;
}
