/*
 * Holds santa tuning values; createUI adds sliders for ground sensor height, stand-up timer and
 * slide angle after the base UI, and each slider writes its field directly.
 */
package gamelogic.santa;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SANTADefinition extends _SharedDefinition {


    /**
     * Particle effect file name, exposed as a public constant.
     */
    public static final String COINS_PARTICLE = "pepe-collect-coin.par";

    /**
     * Deprecated and not shown by createUI; forceY defaults to 1.
     */
    @Deprecated
    public float forceX = 0;

    @Deprecated
    public float forceY = 1;

    public float groundSensorHeight = 60;

    /**
     * Edited by the "Timer to standup" slider, which ranges from 0 to 2 in steps of 0.1.
     */
    public float timerToDisable = 2;
    public float angleToSlide = 30;


    @Override
    public void createUI(Table panel, Skin skin, EditorActor selected, EditorContext savefile) {
        super.createUI(panel, skin, selected, savefile);

        new SliderField(panel, skin, "grnd Sensor H", 0, 200, 2) {
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                groundSensorHeight = value;
            }

            @Override
            public float getValue() {
                return groundSensorHeight;
            }
        };


        new SliderField(panel, skin, "Timer to standup", 0, 2, 0.1f) {
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                timerToDisable = value;
            }

            @Override
            public float getValue() {
                return timerToDisable;
            }
        };

        // Steps of 30 over -360 to 360; the default of 30 lies on that grid.
        new SliderField(panel, skin, "Angle to slide", -360, 360, 30) {
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                angleToSlide = value;
            }

            @Override
            public float getValue() {
                return angleToSlide;
            }
        };

    }
}
