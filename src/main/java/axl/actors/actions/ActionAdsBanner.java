/*
 * Shows or hides a banner ad at a chosen location each time the action runs. createUI offers
 * "undefined" plus every declared ad unit of banner type, and a checkbox; both controls write the
 * fields that act later reads. act checks the project config's removeads flag first and, when it
 * is set, forces the banner hidden whatever the checkbox says.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.ClippedApplication;
import game.core.ProjectManager;
import app.editor.CheckBoxProperty;
import app.editor.StringSelectField;
import axl.editor.io.AdUnitConfig;
import axl.enums.ADS_TYPES;
import axl.enums.IAP_CONSTANTS;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class ActionAdsBanner extends ActorAction {
	private String locationName;
	private boolean visible = false;

	@Override
	public String getGroupName() {
		return "Ads";
	}

	@Override
	public String toString() {
		return "" + super.toString();
	}

	@Override
	public void createUI(Table content, Skin skin, EditorActor e, EditorContext c) {
		super.createUI(content, skin, e, c);

		ObjectMap<String, AdUnitConfig> units = new ObjectMap<String, AdUnitConfig>();
		ProjectManager.getProject().getLogic().getDeclaredAdUnits(units);

		Array<String> options = new Array<String>();
		options.add("undefined");
		for (ObjectMap.Entry<String, AdUnitConfig> v : units.entries()) {
			// contains with false compares by equals, and only units whose type is the banner type
			// become options.
			if (!(options.contains(v.key, false)) && v.value.getType() == ADS_TYPES.baner) {
				options.add(v.key + "");
			}
		}
		new StringSelectField(content, skin, "Locations", options) {

			@Override
			public void onSetValue(String id) {
				super.onSetValue(id);
				// Appending "" turns a null id into the text "null" rather than storing null.
				locationName = id + "";
			}

			@Override
			public String getValue() {
				return locationName;
			}
		};

		new CheckBoxProperty(content, skin, "Visible (on to show,off to hide)") {
			@Override
			public void onSetValue(boolean v) {
				super.onSetValue(v);
				visible = v;
			}

			@Override
			public boolean getValue() {
				return visible;
			}
		};
	}

	@Override
	public boolean act(float arg0) {
		// getBool defaults to false, so a project with no removeads entry still shows banners.
		if (ProjectManager.getProject().getLogic().getConfig().getBool(IAP_CONSTANTS.removeads.toString(), false)) {
			ClippedApplication.instance.getExportAdapter().getAdsAdapter().setBannerVisible(locationName, false);
		} else {
			ClippedApplication.instance.getExportAdapter().getAdsAdapter().setBannerVisible(locationName, visible);
		}

		// Returning true ends the action after this single run.
		return true;
	}

}
