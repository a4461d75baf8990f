/*
 * Editor action that reads the Facebook adapter's login state once per run and adds either the
 * logged-in or the logged-out action list to its actor. It completes on the same call. createUI
 * adds a section header and one button per list, each opening an action-list editor dialog for the
 * editor's selected actor.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.GameApplication;
import app.editor.ActionEditorDialog;
import app.editor.LabelButtonRow;
import app.editor.SectionHeader;
import axl.editor.io.DefinitionActionsList;
import axl.enums.ClippedWebServicesConstants;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ActionFacebookLoginChecker extends ActorAction {

    @Override
    public String getGroupName() {
        return "Social";
    }

    @Override
    public boolean act(float delta) {
        EditorActor actor = getActor();
        // The state is read synchronously at the moment the action runs; a login that finishes
        // later does not switch the branch.
        if (GameApplication.instance.getExportAdapter().getFacebook().isLoggedIn()) {
            ifLoggedIn.addToActor(actor);
        } else {
            ifLoggedOut.addToActor(actor);
        }

        // Completes at once, so only one of the two lists is queued per run.
        return true;
    }

    @Deprecated
    protected ClippedWebServicesConstants constantKeyAppURL;
    DefinitionActionsList ifLoggedOut = new DefinitionActionsList();
    DefinitionActionsList ifLoggedIn = new DefinitionActionsList();

    @Override
    public void createUI(Table table, Skin skin, EditorActor actor, EditorContext context) {
        super.createUI(table, skin, actor, context);
        new SectionHeader("Facebook login checker", table, skin);

        // The list size in the label is taken when the row is built.
        new LabelButtonRow(table, skin, "if logged in", "list(" + ifLoggedIn.getActions().size() + ")", new ChangeListener() {

            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                new ActionEditorDialog("ActionList", ifLoggedIn, StageEditor.instance.getSelectedActor(), skin).show(StageEditor.instance);
            }
        }

        );

        new LabelButtonRow(table, skin, "if logged out", "list(" + ifLoggedOut.getActions().size() + ")", new ChangeListener() {

            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                new ActionEditorDialog("ActionList", ifLoggedOut, StageEditor.instance.getSelectedActor(), skin).show(StageEditor.instance);
            }
        }

        );

    }

    /**
     * Adds nothing beyond the base implementation.
     */
    @Override
    public void onCreateUI(Table table, Skin skin, boolean compactMode) {
        super.onCreateUI(table, skin, compactMode);
    }

}
