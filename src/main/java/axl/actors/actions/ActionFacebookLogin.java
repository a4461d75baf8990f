/*
 * Editor action that starts a Facebook login and routes the outcome to one of three action lists
 * on its actor. When act runs and the adapter already reports a login, the success list is queued
 * at once. Otherwise the comma-separated permission string is split into a list and passed to the
 * adapter's login call, whose callback later picks the list. createUI builds a text field for the
 * permissions and one button per list that opens a dialog for editing that list. The permission
 * default is filled in only when the UI is built, so an action that never had its editor opened
 * sends an empty permission list.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.GameApplication;
import app.editor.ActionEditorDialog;
import app.editor.LabelButtonRow;
import app.editor.SectionHeader;
import app.editor.TextValueField;
import axl.editor.io.DefinitionActionsList;
import game.stages.StageEditor;
import export.base.adapters.api.LoginCallback;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ActionFacebookLogin extends ActorAction {

    @Override
    public String getGroupName() {
        return "Social";
    }

    @Override
    public boolean act(float delta) {
        // Held in a final local so the anonymous callback can still reach the actor after act has
        // returned.
        final EditorActor actor = getActor();

        if (GameApplication.instance.getExportAdapter().getFacebook().isLoggedIn()) {
            onSuccess.addToActor(actor);
        } else {
            List<String> permission = new ArrayList<String>();
            if (readPermissions != null) {
                // Each piece is trimmed, so "email, user_friends" yields "email" and
                // "user_friends" without the leading space.
                String[] list = readPermissions.split(",");
                if (list.length > 0) {
                    ArrayList<String> parsed = new ArrayList<String>();
                    for (int i = 0; i < list.length; i++) {
                        parsed.add(list[i].trim());
                    }
                    permission.addAll(parsed);
                }
            }

            // The adapter's logged-out outcome counts as a cancel, so a login the user backs out
            // of runs the onCancel list.
            LoginCallback loginCallback = new LoginCallback() {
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
            GameApplication.instance.getExportAdapter().getFacebook().login(loginCallback, permission);
        }
        // Completes on the first call in both branches; the login outcome arrives later through
        // the callback and is not awaited here.
        return true;
    }
    /**
     * Action lists added to the actor on success, error and cancel; they are edited through the
     * buttons built in createUI.
     */
    DefinitionActionsList onSuccess = new DefinitionActionsList();
    DefinitionActionsList onError = new DefinitionActionsList();
    DefinitionActionsList onCancel = new DefinitionActionsList();
    /**
     * Comma-separated permission names; null until the editor fills in a default.
     */
    String readPermissions = null;

    @Override
    public void createUI(Table table, Skin skin, EditorActor actor, EditorContext context) {
        super.createUI(table, skin, actor, context);

        // Only a null value is replaced, so a string the user saved, even an empty one, is kept.
        if (readPermissions == null) {
            readPermissions = "email,user_friends,public_profile";
        }

        new TextValueField("Read permissions", table, skin) {

            @Override
            protected void onSetValue(String s) {
                super.onSetValue(s);
                readPermissions = s;
            }

            @Override
            protected String getValue() {
                return readPermissions;
            }
        };

        new SectionHeader("Facebook login listener", table, skin);

        // The count in the button label is read when the row is built. The dialog edits the list
        // for the editor's selected actor, not for the actor passed to this listener.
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
}
