/*
 * Sends a Facebook app invite when the action runs and, once the result arrives, adds one of two
 * editable action lists to the actor. Both the invite link and the picture URL are looked up from
 * the web services by constant. createUI shows one row per list with its current size, and each
 * row opens an ActionEditorDialog on that list.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.ClippedApplication;
import app.editor.ActionEditorDialog;
import app.editor.LabelButtonRow;
import app.editor.SectionHeader;
import axl.editor.io.DefinitionActionsList;
import axl.enums.ClippedWebServicesConstants;
import game.stages.StageEditor;
import export.base.adapters.api.ValueCallback;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * 
 * Sends a Facebook app invite and runs the matching action list on the actor
 *
 */
public class ActionFacebookInvite extends ActorAction {

	@Deprecated
	protected ClippedWebServicesConstants constantKeyAppURL;

	/**
	 * Neither list is transient, so both lists are saved with the action.
	 */
	DefinitionActionsList onFail = new DefinitionActionsList();
	DefinitionActionsList onComplete = new DefinitionActionsList();

	@Override
	public String getGroupName() {
		return "Social";
	}

	@Override
	public boolean act(float delta) {

		// Captured as final so the callback, which may run after act has returned, can still reach
		// the actor.
		final EditorActor actor = getActor();

		ValueCallback listener = new ValueCallback() {

			@Override
			public void onSuccess(Object response) {
				onFail.addToActor(actor);

			}

			@Override
			public void onFailure(Object error) {
				onComplete.addToActor(actor);
			}
		};

		// The deprecated constantKeyAppURL field is not read; both URLs come from fixed service
		// constants.
		ClippedApplication.instance.getExportAdapter().getFacebook()
				.sendInvite(ClippedApplication.instance.getExportAdapter().getWebServices()
						.getServiceUrl(ClippedWebServicesConstants.facebook_inviteAppLink), ClippedApplication.instance
						.getExportAdapter().getWebServices()
						.getServiceUrl(ClippedWebServicesConstants.facebook_invitePictureUrl), listener);

		// Returns true at once, so the action ends before the invite result arrives.
		return true;
	}

	@Override
	public void createUI(Table content, final Skin skin, EditorActor actor, EditorContext context) {
		super.createUI(content, skin, actor, context);

		new SectionHeader("Facebook invite listener", content, skin);

		// The count in the button label is read once, when the row is built.
		new LabelButtonRow(content, skin, "onSuccess", "list(" + onComplete.getActions().size() + ")",
				new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						// The dialog edits the list against StageEditor's selected actor, not the
						// actor passed to createUI.
						new ActionEditorDialog("ActionList", onComplete, StageEditor.getSelectedActor(), skin).show(StageEditor.instance);
					}
				});
		new LabelButtonRow(content, skin, "onError", "list(" + onFail.getActions().size() + ")", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				new ActionEditorDialog("ActionList", onFail, StageEditor.getSelectedActor(), skin).show(StageEditor.instance);
			}
		});
	}

	@Override
	public void onCreateUI(Table content, Skin skin, boolean editable) {
		super.onCreateUI(content, skin, editable);

	}

}
