/*
 * Adds one flag, rayDirection, to the shared light settings, plus a checkbox below the base rows
 * to edit it. The checkbox label describes checked as right and unchecked as left.
 */
package axl.editor.io;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.CheckBoxProperty;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionBox2DChainLight extends DefinitionBox2DLight {
    public boolean rayDirection = false;

    @Override
    public void createUI(final Table table, Skin skin, EditorActor mActorOwner, final EditorContext context) {
        super.createUI(table, skin, mActorOwner, context);
        new CheckBoxProperty(table, skin, "Ray direction on-right, off-left") {

            @Override
            public void onSetValue(boolean newVal) {
                super.onSetValue(newVal);
                // Only the field is updated. Unlike the base sliders, no transferValues call
                // follows, so a live light is not touched here.
                rayDirection = newVal;
            }

            @Override
            public boolean getValue() {
                return rayDirection;
            }
        };

    }
}
