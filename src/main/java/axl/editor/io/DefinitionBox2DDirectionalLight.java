/*
 * Adds a single direction angle in degrees to the shared light settings, edited by one slider from
 * -180 to 180 that appears after the base rows.
 */
package axl.editor.io;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionBox2DDirectionalLight extends DefinitionBox2DLight {
    public float directionDegree=0;
    @Override
    public void createUI(final Table table, Skin skin, EditorActor mActorOwner, final EditorContext context) {
        super.createUI(table, skin, mActorOwner,context);


        new SliderField(table,skin,"Direction degree", -180, 180, 0.1f,true) {
            @Override
            public void onSetValue(float newVal) {
                super.onSetValue(newVal);
                // Writes this class's own directionDegree, not the inherited direction field that
                // transferValues copies onto the light.
                directionDegree=newVal;
            }

            @Override
            public float getValue() {
                return directionDegree;
            }
        };

    }
}
