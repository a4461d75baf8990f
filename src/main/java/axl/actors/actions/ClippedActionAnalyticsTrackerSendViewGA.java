/*
 * Reports a screen view to the analytics adapter, using a screen name typed in the editor that is
 * expanded with context keys each time the action runs. createUI binds the name to a text field
 * and shows the replacement key table under it; act sends the view once and ends.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.ClippedApplication;
import game.core.ReplacementProcessor;
import app.editor.TextValueField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedActionAnalyticsTrackerSendViewGA extends ActorAction {

	@Override
	public String getGroupName() {
		return "Analytics";
	}

	/**
	 * Template for the screen name; it stays null until the field is first set.
	 */
	String screenName;
	@Override
	public boolean act(float delta) {
		// Keys are expanded at run time, so one action can report different screens depending on
		// the current context.
		final String replacedLabel = ReplacementProcessor.replaceContextKeys(screenName);

		ClippedApplication.instance.getExportAdapter().getAnalytics().trackScreen(replacedLabel);
		
		// One view is sent per run, and the action then ends.
		return true;
	}

	@Override
	public void createUI(final Table content, final Skin skin, EditorActor caller, EditorContext context) {
		super.createUI(content, skin, caller, context);

		new TextValueField("Screen name", content, skin,false){

			@Override
			protected final void onSetValue(final String newValue) {
				super.onSetValue(newValue);
				screenName = ""+newValue;
			}

			@Override
			protected final String getValue() {
				return screenName;
			}
		};

		content.add(ReplacementProcessor.createReplacementTable(skin));
	}

	@Override
	public void onCreateUI(Table content, Skin skin, boolean uiVisible) {
		super.onCreateUI(content, skin, uiVisible);


	}

}
