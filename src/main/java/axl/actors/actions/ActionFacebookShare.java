/*
 * Editor action that asks the Facebook adapter to share a feed post described by publishFeedParam,
 * and routes the outcome to one of three action lists on its actor. act builds a callback, hands
 * it together with the feed parameters to the adapter, and completes at once. The callback later
 * queues the success, error or cancel list. createUI lets the feed parameter object draw its own
 * fields, then adds one button per list that opens a dialog for editing that list.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.GameApplication;
import app.editor.ActionEditorDialog;
import app.editor.LabelButtonRow;
import app.editor.SectionHeader;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionFacebookFeedParameter;
import axl.enums.ClippedWebServicesConstants;
import game.stages.StageEditor;
import export.base.adapters.api.LoginCallback;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ActionFacebookShare extends ActorAction {

    @Override
    public String getGroupName() {
        return "Social";
    }

    @Override
    public boolean act(float delta) {
        // Held in a final local so the callback can still queue lists on this actor after act has
        // returned.
        final EditorActor actor = getActor();

        // The login callback type is reused for the share result: onLoggedIn stands for a
        // completed share, and onLoggedOut for a cancelled one.
        LoginCallback shareCallback = new LoginCallback() {
            @Override
            public void onLoggedIn() {
                onSuccess.addToActor(actor);
            }

            @Override
            public void onLoggedOut() {
                onCancel.addToActor(actor);
            }

            @Override
            public void onError() {
                onError.addToActor(actor);
            }
        };

        // The same parameter object that the editor fields write to is passed, so the values saved
        // in the editor are the ones shared.
        GameApplication.instance.getExportAdapter().getFacebook().share(shareCallback, this.publishFeedParam);
        return true;
    }
    /**
     * Lists queued on the actor for each share outcome; each is edited through its button in
     * createUI.
     */
    DefinitionActionsList onSuccess = new DefinitionActionsList();
    DefinitionActionsList onError = new DefinitionActionsList();
    DefinitionActionsList onCancel = new DefinitionActionsList();

    /**
     * Holds the post content and builds its own editor fields in createUI.
     */
    DefinitionFacebookFeedParameter publishFeedParam = new DefinitionFacebookFeedParameter();

    @Deprecated
    protected transient ClippedWebServicesConstants constantKeyShare = ClippedWebServicesConstants.share_text;

    @Override
    public void createUI(Table table, Skin skin, EditorActor actor, EditorContext context) {
        super.createUI(table, skin, actor, context);
        // Feed fields are drawn first so they appear above the listener section.
        publishFeedParam.onCreateUI(table, skin, false);

        new SectionHeader("Facebook post request listeners", table, skin);

        // The label count is read when the row is built; the dialog edits the list for the
        // editor's selected actor.
        new LabelButtonRow(table, skin, "onSuccess", "list(" + onSuccess.getActions().size() + ")", new ChangeListener() {

            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                new ActionEditorDialog("ActionList", onSuccess, StageEditor.instance.getSelectedActor(), skin).show(StageEditor.instance);
            }
        }

        );
        new LabelButtonRow(table, skin, "onError", "list(" + onError.getActions().size() + ")", new ChangeListener() {

            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                new ActionEditorDialog("ActionList", onError, StageEditor.instance.getSelectedActor(), skin).show(StageEditor.instance);
            }
        }

        );

        new LabelButtonRow(table, skin, "onCancel", "list(" + onCancel.getActions().size() + ")", new ChangeListener() {

            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                new ActionEditorDialog("ActionList", onCancel, StageEditor.instance.getSelectedActor(), skin).show(StageEditor.instance);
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
