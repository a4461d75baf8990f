/*
 * Sets the attached actor's visibility to a stored flag in a single step, and the editor shows
 * that flag as one checkbox.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.CheckBoxProperty;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedVisibleAction extends ActorAction {

    /**
     * The value applied on each run; not transient, so it stays with the action's stored state.
     */
    private boolean visible;

    @Override
    public boolean act(float delta) {
        actor.setVisible(visible);
        // Returning true right away makes the action finish on its first frame.
        return true;
    }

    /**
     * The state of visibility (see {@link com.badlogic.gdx.scenes.scene2d.Actor#setVisible(boolean)}).
     */
    public boolean isVisible() {
        return visible;
    }

    public void setVisible (boolean visible) {
        this.visible = visible;
    }

    @Override
    public void createUI(final Table mainPanel, final Skin skin, final EditorActor editorActor, EditorContext pEditorContext) {
        super.createUI(mainPanel, skin, editorActor, pEditorContext);
        // The checkbox reads and writes the same field that act() applies.
        new CheckBoxProperty(mainPanel, skin, "set visible") {
            @Override
            public final void onSetValue(boolean value) {
                super.onSetValue(value);
                visible = value;
            }
            public final boolean getValue(){
                return visible;
            }
        };
    }

    @Override
    public String getGroupName() {
        return "Actor";
    }
}
