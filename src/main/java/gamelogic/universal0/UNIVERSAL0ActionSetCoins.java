/*
 * Editor action that sets the project's coin counter or adds to it. createUI binds an integer
 * field and a "Relative" checkbox to the two fields. act applies the value to the counter held by
 * the UNIVERSAL0 logic and returns true.
 */
package gamelogic.universal0;

import axl.actors.EditorActor;
import axl.actors.actions.ActorAction;
import axl.actors.mesh.EditorContext;
import app.editor.CheckBoxProperty;
import app.editor.IntValueField;
import game.core.ProjectManager;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class UNIVERSAL0ActionSetCoins extends ActorAction {
    /**
     * With relative set this value goes to add; otherwise it replaces the count.
     */
    int coinsTarget;
    boolean relative = false;

    @Override
    public String getGroupName() {
        return "_UNIVERSAL";
    }
    @Override
    public void createUI(Table table, Skin skin, EditorActor actor, EditorContext editorContext) {
        super.createUI(table, skin, actor, editorContext);

        new IntValueField("set coins", table, skin) {
            @Override
            protected void onSetValue(int value) {
                super.onSetValue(value);
                coinsTarget = value;
            }

            @Override
            protected Integer getValue() {
                return coinsTarget;
            }
        };



        new CheckBoxProperty(table, skin, "Relative") {
            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                relative = value;
            }

            @Override
            public boolean getValue() {
                return relative;
            }
        };
    }

    @Override
    public boolean act(float delta) {

        // The cast needs the project logic to be a UNIVERSAL0.
        UNIVERSAL0 logic = (UNIVERSAL0) ProjectManager.getProject().getLogic();
        // Each call applies the value again, so repeated relative runs keep adding.
        if (relative) logic.getCoins().add(coinsTarget);
        else {
            logic.getCoins().set(coinsTarget);
        }
        return true;
    }
}
