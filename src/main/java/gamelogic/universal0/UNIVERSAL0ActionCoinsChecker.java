/*
 * Editor action that compares the project's coin count with a threshold and adds one of two action
 * lists to its actor. act reads the coins through the UNIVERSAL0 logic, compares them in the
 * chosen mode and returns true on every call. createUI binds an integer field to the threshold and
 * a picker to the mode index. It also adds two rows whose buttons open dialogs for editing the two
 * lists.
 */
package gamelogic.universal0;

import axl.actors.EditorActor;
import axl.actors.actions.ActorAction;
import axl.actors.mesh.EditorContext;
import app.editor.ActionEditorDialog;
import app.editor.IntValueField;
import app.editor.LabelButtonRow;
import app.editor.SectionHeader;
import app.editor.StringSelectField;
import axl.editor.io.DefinitionActionsList;
import game.core.ProjectManager;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

public class UNIVERSAL0ActionCoinsChecker extends ActorAction {

    /**
     * ifFalse holds the actions run when the comparison holds and ifTrue those run when it fails,
     * matching the editor rows "if true in" and "if false out".
     */
    DefinitionActionsList ifTrue = new DefinitionActionsList();
    DefinitionActionsList ifFalse = new DefinitionActionsList();


    /**
     * Value the coin count is compared against, 0 by default.
     */
    int threshold = 0;
    /**
     * Index into the mode strings built in createUI, from 0 for ">=" to 4 for "==".
     */
    int mode = 0;

    @Override
    public boolean act(float delta) {

        boolean compareResult = false;
        EditorActor actor = getActor();
        // The cast needs the project logic to be a UNIVERSAL0; any other logic throws
        // ClassCastException.
        UNIVERSAL0 logic = (UNIVERSAL0) ProjectManager.getProject().getLogic();

        // each mode compares as listed in the editor, an unknown mode compares as false
        switch (mode) {
            case 0:
                // With 5 coins and a threshold of 5, modes 0, 2 and 4 give true and modes 1 and 3
                // give false.
                compareResult = logic.getCoins().get() >= threshold;
                break;
            case 1:
                compareResult = logic.getCoins().get() > threshold;
                break;
            case 2:
                compareResult = logic.getCoins().get() <= threshold;
                break;
            case 3:
                compareResult = logic.getCoins().get() < threshold;
                break;
            case 4:
                compareResult = logic.getCoins().get() == threshold;
                break;
        }

        // a met condition runs the list edited under "if true in"
        if (compareResult) ifFalse.addToActor(actor);
        else ifTrue.addToActor(actor);

        // The result does not depend on the comparison; only the chosen list differs.
        return true;
    }

    @Override
    public String getGroupName() {
        return "_UNIVERSAL";
    }



    @Override
    public void createUI(Table table, Skin skin, EditorActor actor, EditorContext editorContext) {
        super.createUI(table, skin, actor, editorContext);
        new SectionHeader("Universal coins checker", table, skin);

        // The label uses the same "{value}" placeholder that appears in the mode strings.
        new IntValueField("{value}", table, skin) {
            @Override
            protected void onSetValue(int value) {
                super.onSetValue(value);
                threshold = value;
            }

            @Override
            protected Integer getValue() {
                return threshold;
            }
        };

        // The order of these strings must match the cases of the switch in act, because the chosen
        // position is what gets stored as mode.
        Array<String> modes = new Array<String>();
        {
            modes.add("coins >= {value}");
            modes.add("coins >  {value}");
            modes.add("coins <= {value}");
            modes.add("coins <  {value}");
            modes.add("coins == {value}");

        }
        new StringSelectField(table, skin, "Mode", modes) {
            @Override
            public void onSetValue(String value) {
                super.onSetValue(value);
                // indexOf with false compares by equals, so the chosen text maps back to its
                // position in modes.
                mode = modes.indexOf(value, false);
            }

            @Override
            public String getValue() {
                return modes.get(mode);
            }
        };

        // Final copy of the skin for the anonymous listeners below.
        final Skin _skin = skin;
        // The list size in the button text is read once, when the UI is built.
        new LabelButtonRow(table, skin, "if true in", "list(" + ifFalse.getActions().size() + ")", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The dialog edits ifFalse in place for the actor currently selected in the stage
                // editor.
                ActionEditorDialog aed = new ActionEditorDialog("ActionList", ifFalse, StageEditor.getSelectedActor(), _skin);

                aed.show(StageEditor.instance);
            }
        });
        new LabelButtonRow(table, skin, "if false out", "list(" + ifTrue.getActions().size() + ")", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Same as above, but for ifTrue, the list run when the comparison fails.
                ActionEditorDialog aed = new ActionEditorDialog("ActionList", ifTrue, StageEditor.getSelectedActor(), _skin);

                aed.show(StageEditor.instance);
            }
        });
    }

    @Override
    public void onCreateUI(Table table, Skin skin, boolean isClipController) {
        super.onCreateUI(table, skin, isClipController);
    }

}
