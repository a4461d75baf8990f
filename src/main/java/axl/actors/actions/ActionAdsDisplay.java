/*
 * Shows an interstitial ad for a chosen ad unit, but only on some runs. createUI fills the unit
 * dropdown, the preload checkbox and the skip count slider, all writing fields that act reads. act
 * does nothing when the removeads config flag is set. Otherwise it compares a static counter with
 * cutOffCfg: it either shows the ad and resets the counter, or counts the run and may preload the
 * ad.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.ClippedApplication;
import game.core.ProjectManager;
import app.editor.CheckBoxProperty;
import app.editor.SliderField;
import app.editor.StringSelectField;
import axl.editor.io.AdUnitConfig;
import axl.enums.IAP_CONSTANTS;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class ActionAdsDisplay extends ActorAction {

	@Deprecated
	public String bannermode = "banner_show";

	/**
	 * Runs to skip between shows; the slider limits it to whole values 0 to 5.
	 */
	public int cutOffCfg = 0;

	/**
	 * Static, so every instance of this action shares the count, and transient, so it is not saved
	 * with the action.
	 */
	public static transient int triesCount = 0;

	private String interestialAdID;

	boolean cacheIfNotLoaded = true;

	@Override
	public String getGroupName() {
		return "Ads";
	}

	@Override
	public String toString() {
		return super.toString() + "Interestial";
	}

	@Override
	public void createUI(Table content, Skin skin, EditorActor e, EditorContext c) {
		super.createUI(content, skin, e, c);

		ObjectMap<String, AdUnitConfig> units = new ObjectMap<String, AdUnitConfig>();
		ProjectManager.getProject().getLogic().getDeclaredAdUnits(units);

		Array<String> options = new Array<String>();
		options.add("undefined");
		for (ObjectMap.Entry<String, AdUnitConfig> v : units.entries()) {
			// Unlike the banner and rewarded actions, no type filter is applied, so every declared
			// unit is listed.
			if (!(options.contains(v.key, false))) {
				options.add(v.key + "");
			}
		}
		new StringSelectField(content, skin, "Locations", options) {

			@Override
			public void onSetValue(String id) {
				super.onSetValue(id);
				interestialAdID = id + "";
			}

			@Override
			public String getValue() {
				return interestialAdID;
			}
		};

		new CheckBoxProperty(content, skin, "cacheIfNotLoaded ") {
			@Override
			public void onSetValue(boolean v) {
				super.onSetValue(v);
				cacheIfNotLoaded = v;
			}

			@Override
			public boolean getValue() {
				return cacheIfNotLoaded;
			}
		};

		new SliderField(content, skin, "Run every x times ( 0 to launch every time )", 0f, 5f, 1f) {
			@Override
			public void onSetValue(float v) {
				super.onSetValue(v);
				// The cast truncates; the slider step of 1 keeps the value whole anyway.
				cutOffCfg = (int) v;
			}

			@Override
			public float getValue() {
				return cutOffCfg;
			}
		};
	}

	@Override
	public boolean act(float arg0) {
		if (!ProjectManager.getProject().getLogic().getConfig().getBool(IAP_CONSTANTS.removeads.toString(), false)) {
			// With cutOffCfg 2 the counter goes 0 to 1, then 1 to 2, and on the third run it
			// equals 2, so the ad shows and the counter resets; with 0 it shows on every run.
			if (triesCount >= cutOffCfg) {
				ClippedApplication.instance.getExportAdapter().getAdsAdapter().showInterstitial(interestialAdID, cacheIfNotLoaded);
				triesCount = 0;
			} else {
				triesCount++;
				if (cacheIfNotLoaded) {
					// On skipped runs the ad is requested ahead of time so it may be ready at the
					// next show.
					ClippedApplication.instance.getExportAdapter().getAdsAdapter().loadInterstitial(interestialAdID);
				}
			}
		}
		return true;
	}
}
