/*
 * Sends a free-form analytics event whose category, action and label are editor-entered templates
 * expanded with context keys at run time. createUI binds four fields to text and integer widgets,
 * then adds the table of available replacement keys. act expands the three strings, sends them
 * with the integer value, and completes whether or not sending succeeded.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.ClippedApplication;
import game.core.ReplacementProcessor;
import app.editor.TextValueField;
import app.editor.IntValueField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedActionAnalyticsTrackerEventGA extends ActorAction {

	@Override
	public String getGroupName() {
		return "Analytics";
	}

	/**
	 * Templates as typed in the editor; they stay null until their field is first set.
	 */
	String categoryName, actionName, labelName;

	/**
	 * Passed unchanged as the event value; defaults to 0.
	 */
	int valueInt;
	@Override
	public boolean act (float delta) {
		// Any failure during expansion or sending is caught so that one bad event does not break
		// the running scene.
		try {
			String replacedCategory = ReplacementProcessor.replaceContextKeys(categoryName);
			String replacedAction = ReplacementProcessor.replaceContextKeys(actionName);
			String replacedLabel = ReplacementProcessor.replaceContextKeys(labelName);
			ClippedApplication.instance.getExportAdapter().getAnalytics().trackEvent(replacedCategory,replacedAction,replacedLabel,valueInt);	
		} catch (Exception e) {
			// Logs the raw templates instead of the expanded strings, so the failing input can be
			// found in the editor.
			e.printStackTrace(); System.out.println("EXCEPTION." + categoryName + "," + actionName + ","+labelName);
		}
		
		// Completes after a single attempt, successful or not.
		return true;
	}

	@Override
	public void createUI(final Table content, final Skin skin, EditorActor caller, EditorContext context) {
		super.createUI(content, skin, caller, context);
		
		new TextValueField("Category", content, skin,false){

			@Override
			protected final void onSetValue(final String newValue) {
				super.onSetValue(newValue);
				// String concatenation turns a null value into the text "null" rather than storing
				// null.
				categoryName = ""+newValue;
			}

			@Override
			protected final String getValue() {
				return categoryName;
			}
		};
		new TextValueField("Action", content, skin, false ) {
			@Override
			protected final void onSetValue(final String newValue) {
				super.onSetValue(newValue);
				actionName = ""+newValue;
			}
			@Override
			protected final String getValue() {
				return actionName;
			}

		};
		new TextValueField("Label", content, skin, false ) {
			@Override
			protected final void onSetValue(final String newValue) {
				super.onSetValue(newValue);
				labelName = ""+newValue;
			}
			@Override
			protected final String getValue() {
				return labelName;
			}

		};
		new IntValueField("Value", content, skin) {
			

			@Override
			protected final void onSetValue(int newValue) {
				super.onSetValue(newValue);
				valueInt = newValue;
			}
			@Override
			protected final Integer getValue() {
				return valueInt;
			}
		};
		
		// Starts a new row so the replacement key table sits below the fields and spans the three
		// columns.
		content.row();
		content.add(ReplacementProcessor.createReplacementTable(skin)).colspan(3);

		content.row();
	}

	@Override
	public void onCreateUI(Table content, Skin skin, boolean uiVisible) {
		super.onCreateUI(content, skin, uiVisible);
		

	}

}
