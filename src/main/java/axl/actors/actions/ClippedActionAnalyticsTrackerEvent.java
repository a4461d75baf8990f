/*
 * Lets the editor configure one analytics event and sends it through the application's analytics
 * adapter when the action runs. createUI binds two checkboxes, an enum selector and a text field
 * to the four fields below; each widget reads its field through getValue and writes it back in
 * onSetValue. act only reads those fields and the current world, level and scenario at run time,
 * so the fields can be edited at any point before the action runs.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.ObjectSelector;
import app.editor.CheckBoxProperty;
import app.editor.TextValueField;
import axl.enums.ANALYTICS_EVENT_TYPE;
import game.core.ClippedApplication;
import game.core.ReplacementProcessor;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

/**
 * Analytics event configured in the editor: event type, event name, and whether to track
 * world/level context and scenario. act sends it as a GA event: the type's name as category, the
 * name as action and, as label, the world and level file and the scenario when they are ticked.
 */
public class ClippedActionAnalyticsTrackerEvent extends ActorAction {

	/**
	 * Sent as the category through its toString value; the default keeps act working when no type
	 * has been picked.
	 */
	private ANALYTICS_EVENT_TYPE eventType = ANALYTICS_EVENT_TYPE.SIMPLE_EVENT;
	/**
	 * Stored already trimmed and lower-cased by the text field below, so act sends it unchanged.
	 */
	private String eventName = "";
	/**
	 * When true, act adds a "world/levelFile" entry to the label.
	 */
	private boolean trackContext = false;
	/**
	 * When true, act adds the current scenario to the label, after the context entry if both are
	 * set.
	 */
	private boolean trackScenario = false;
	@Override
	public String getGroupName() {
		return "Analytics";
	}

	@Override
	public void createUI(Table content, Skin skin, EditorActor caller, EditorContext context) {
		super.createUI(content, skin, caller, context);
		new CheckBoxProperty(content,skin, "track world & level context"){
			@Override
			public final void onSetValue(boolean newValue) {
				super.onSetValue(newValue);
				trackContext = newValue;
			}

			@Override
			public final boolean getValue() {
				return trackContext;
			}
		};
		new CheckBoxProperty(content,skin, "track scenario"){
			@Override
			public final void onSetValue(boolean newValue) {
				super.onSetValue(newValue);
				trackScenario = newValue;
			}

			@Override
			public final boolean getValue() {
				return trackScenario;
			}
		};
		new ObjectSelector(content, skin, ANALYTICS_EVENT_TYPE.class, "event Type"){

			@Override
			public final Object getValue() {
				return eventType;
			}

			@Override
			public final void onSetValue(Object newValue) {
				final ANALYTICS_EVENT_TYPE trackerId = (ANALYTICS_EVENT_TYPE) newValue;
				super.onSetValue(trackerId);
				eventType = trackerId;
			}
		};
		
		
		new TextValueField("event Name", content, skin) {
			@Override
			protected final void onSetValue(final String newValue) {
				super.onSetValue(newValue);
				// Normalises input so the same name typed differently reaches analytics as one
				// action, e.g. "  Level Start " is stored as "level start".
				eventName = newValue.trim().toLowerCase();
			}
			@Override
			protected final String getValue() {
				return eventName;
			}
		};


	}

	@Override
	public boolean act(float delta) {
			// Rebuilt on each run so the label shows the world and scenario that are current at
			// that moment.
			Array<String> label = new Array<String>();
			// The level file comes from the context-key replacer rather than the scenario manager.
			if (trackContext) label.add(ScreenScenarioManager.getCurrentWorld() + "/" + ReplacementProcessor.replaceContextKeys("{contextLevelFilename}"));
			if (trackScenario) label.add("" + ScreenScenarioManager.getCurrentScenario());
			// Entries are joined with ", ", so with both boxes ticked the label reads
			// "world/level, scenario"; with neither it is empty. The numeric value is always 0.
			ClippedApplication.instance.getExportAdapter().getAnalytics().trackEvent(eventType.toString(), eventName, label.toString(", "), 0);
			// Returning true ends the action after one send.
			return true;
	}

}
