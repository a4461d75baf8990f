/*
 * Makes its actor a button that plays a rewarded video ad, visible only while such an ad is ready.
 * createUI lists only declared rewarded units. Each run of act requests the ad, asks whether it is
 * ready, and sets the actor's visibility from that answer. When an ad is ready, it attaches a
 * touch listener that shows the ad and hides the actor again.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.InputEvent;
import axl.actors.TouchDownListener;
import axl.actors.mesh.EditorContext;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.StringSelectField;
import axl.editor.io.AdUnitConfig;
import axl.enums.ADS_TYPES;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * 
 * If there is a cached video, acts like a button
 *
 */
public class ActionAdsRewarded extends ActorAction {

	/**
	 * An empty location makes act skip every ad call, which leaves the actor hidden.
	 */
	String location = "";

	/**
	 * Transient, so it is recomputed on every run and never saved.
	 */
	transient boolean hasRewarded = false;

	@Override
	public void createUI(Table content, Skin skin, EditorActor e, EditorContext c) {
		super.createUI(content, skin, e, c);

		ObjectMap<String, AdUnitConfig> units = new ObjectMap<String, AdUnitConfig>();
		ProjectManager.getProject().getLogic().getDeclaredAdUnits(units);

		content.add("Cannot be called in repeat sequence action.\nAdds Click listener to display rewarded Ad ( if there is a cached rewarded video ).\nSets visibility of actor based on -hasRewarded- so if there is a rewarded ad actor acts like a button.\nIf there isnt a rewarded ad, button is invisible and cant be touched. ").colspan(3);
		content.row();

		Array<String> options = new Array<String>();
		options.add("undefined");
		for (ObjectMap.Entry<String, AdUnitConfig> v : units.entries()) {
			if (!(options.contains(v.key, false)) && v.value.getType() == ADS_TYPES.rewarded) {
				options.add(v.key + "");
			}
		}
		new StringSelectField(content, skin, "Locations ( Rewarded only )", options) {
 
			@Override
			public void onSetValue(String id) {
				super.onSetValue(id);
				location = id + "";
			}

			@Override
			public String getValue() {
				return location;
			}
		};
	}

	@Override
	public String getGroupName() {
		return "Ads";
	}

	@Override
	public boolean act(float delta) {
		// Cleared first, so a missing location or an ad that is not ready hides the actor.
		hasRewarded = false;

		if (location != null && location.length() > 0) {
			// The load is requested before the readiness check on every run.
			ClippedApplication.instance.getExportAdapter().getAdsAdapter().loadRewarded(location);

			hasRewarded = ClippedApplication.instance.getExportAdapter().getAdsAdapter().isRewardedReady(location, true);
		}

		final EditorActor actor = getActor();

		actor.setVisible(hasRewarded);

		// A listener is attached on each run that finds an ad ready.
		if (hasRewarded) {
			actor.addListener(new TouchDownListener() { 

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// The ad is shown only when the base listener did not already handle the
					// touch.
					boolean touchDown = super.touchDown(event, x, y, pointer, button);

					// When GameApplication.strictProject is set, the touch is passed on without
					// showing the ad.
					if (!GameApplication.strictProject) {
						if (!touchDown) {
							ClippedApplication.instance.getExportAdapter().getAdsAdapter().showRewarded(location, true);
							// After the ad starts, the actor is hidden and the flag cleared so it
							// cannot be tapped a second time.
							actor.setVisible(false);
							hasRewarded = false;
							touchDown = true;
						}
					}

					// Returning true once the ad is shown claims the touch event.
					return touchDown;
				}

			});
		}

		return true;
	}

}
