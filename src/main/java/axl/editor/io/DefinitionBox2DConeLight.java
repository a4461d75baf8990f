/*
 * Extends the shared light settings with a direction and a cone angle in degrees, each edited by a
 * slider added after the base rows.
 */
package axl.editor.io;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionBox2DConeLight extends DefinitionBox2DLight {

    /**
     * The slider range is -180 to 180, and the default of 0 is its midpoint.
     */
    public float directionDegree=0;
    /**
     * Defaults to 90 within a slider range of 0 to 360.
     */
    public float coneDegree=90;



    @Override
    public void createUI(Table table, Skin skin, EditorActor mActorOwner, EditorContext context) {
        super.createUI(table, skin, mActorOwner, context);


        new SliderField(table,skin,"Direction Degree", -180, 180, 0.1f,true) {
            @Override
            public void onSetValue(float newVal) {
                super.onSetValue(newVal);
                // Stores the value only; this setter makes no transferValues call.
                directionDegree=newVal;
            }

            @Override
            public float getValue() {
                return directionDegree;
            }
        };

        new SliderField(table,skin,"Cone Degree", 0, 360, 0.1f,true) {
            @Override
            public void onSetValue(float newVal) {
                super.onSetValue(newVal);
                // As with the direction slider, only the field changes.
                coneDegree=newVal;
            }

            @Override
            public float getValue() {
                return coneDegree;
            }
        };


    }
}
