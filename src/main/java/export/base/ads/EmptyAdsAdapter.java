/*
 * Serves as the ad adapter when no network is used. The rewarded flow needs two steps:
 * loadRewarded's "Yes" sets rewardPending, and only then does the next showRewarded open the
 * reward dialog. Both dialogs appear only while StageEditor.instance is set, and each pauses the
 * application.
 */
package export.base.ads;

import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.IntValueField;
import axl.editor.io.DefinitionProject;
import axl.enums.ADS_NETWORKS;
import game.stages.StageEditor;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import export.base.adapters.api.AdapterMarker;
import export.base.adapters.api.RewardListener;
import export.base.adapters.internal.AdNetworkAdapter;

/**
 * {@code EmptyAdsAdapter} — the default ad adapter used when no real ad
 * network is wired in.
 *
 * <p>Interstitials are never shown; rewarded videos are emulated in the
 * editor with dialogs that let the user accept the download and grant reward
 * points to the project logic.
 */
public final class EmptyAdsAdapter implements AdNetworkAdapter {
	/**
	 * Written by the points field in the reward dialog and never reset, so it keeps the last value
	 * entered; it starts at 0.
	 */
	protected int rewardAmount;
	public  EmptyAdsAdapter() {
		System.out.println(this.getClass().getSimpleName()+":"+this.getClass().getSimpleName()+" initialized");
	}

	@Override
	public ADS_NETWORKS getNetwork() {
		return ADS_NETWORKS.undefined;
	}

	@Override
	public void dispose() {

	}

	/**
	 * Set only by "Yes" in the loadRewarded dialog. showRewarded shows the reward dialog only while it is
	 * true.
	 */
	private boolean rewardPending = false;

	/**
	 * AdsAdapterGroup logs this id with its analytics event when this adapter's showRewarded
	 * returns true.
	 */
	@Override
	public String getPlacementId() {
		return "adapter.ads.empty";
	}

	@Override
	public boolean showInterstitial(Object at, boolean cacheIfNotReady) {
		System.out.println(getClass().getSimpleName() + ":" + "displayInterestial, location:" + at);
		return false;
	}

	@Override
	public boolean showRewarded(Object at, boolean cacheIfNotReady) {
		// All three conditions must hold. Otherwise no dialog opens and false is returned, which
		// is always the case outside the editor.
		if( ProjectManager.isProjectReady() && rewardPending && StageEditor.instance != null ) {
			GameApplication.strictProject = true;
			// Nothing in this class resumes the application afterwards.
			ClippedApplication.instance.pause();
			final Dialog dialog = new Dialog("Rewarded displayed at location:" + at, StageEditor.instance.skin);
			dialog.row();
			new IntValueField("reward Points", dialog, StageEditor.instance.skin, true) {
				@Override
				protected final void onSetValue(int i) {
					super.onSetValue(i);
					rewardAmount = i;
				}
			};
			dialog.row();
			TextButton button = new TextButton("Emulate reward points", StageEditor.instance.skin);

			// The project logic is cast to RewardListener, so it must implement it. The reward is
			// reported first, then the flow is finished with true.
			button.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					((RewardListener)ProjectManager.getProject().getLogic()).onRewarded(at.toString(),rewardAmount);
					((RewardListener)ProjectManager.getProject().getLogic()).onRewardedFinishFlow(at.toString(),true);
					dialog.hide();
					rewardPending = false;
				}
			});

			dialog.row();
			dialog.add(button).colspan(3);
			dialog.show(StageEditor.instance);
			// Cleared at once, so a repeated showRewarded before the button is pressed opens no second
			// dialog.
			rewardPending = false;
			// True means the dialog opened, not that points were granted.
			return true;
		}
		return false;
	}

	@Override
	public void loadInterstitial(String placementId) {

	}

	@Override
	public void loadRewarded(String location) {
		// Skipped while a reward is pending, so no new dialog opens after "Yes" until showRewarded
		// clears the flag.
		if(StageEditor.instance != null && !rewardPending) {
			GameApplication.strictProject = true;
			ClippedApplication.instance.pause();
			final Dialog dialog = new Dialog("cacheRewardedVideo("+location+")", StageEditor.instance.skin, "dialog");
			dialog.row();

			dialog.defaults().pad(10f).center();
			dialog.add("Download emulated Reward ?").colspan(2);
			dialog.setModal(true);
			// Enter and Escape close the dialog through Dialog.result, which is not overridden
			// here, so neither key changes rewardPending.
			dialog.key(Input.Keys.ENTER, true);
			dialog.key(Input.Keys.ESCAPE, false);
			TextButton close = new TextButton("No", StageEditor.instance.skin);

			close.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					rewardPending = false;
					dialog.hide();
				}
			});
			TextButton button = new TextButton("Yes", StageEditor.instance.skin);
			button.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					rewardPending = true;
					dialog.hide();
				}
			});
			dialog.row();
			dialog.add(close).width(40).height(40);
			dialog.add(button).width(40).height(40);
			dialog.show(StageEditor.instance);
		}
	}

	/**
	 * Ready whenever the project is, whatever rewardPending holds. AdsAdapterGroup therefore
	 * counts this adapter as ready even when its showRewarded would return false.
	 */
	@Override
	public boolean isRewardedReady(String location, boolean cacheIfNotReady) {
		return ProjectManager.isProjectReady();
	}

	/**
	 * Always false, so AdsAdapterGroup.isEnabled moves on to the next adapter.
	 */
	@Override
	public boolean isEnabled(String placement) {
		return false;
	}

	@Override
	public void setBannerVisible(String placement, boolean enabled) {

	}

	@Override
	public void initialize(Object config) {

	}

	@Override
	public void onAfterInitialize(AdapterRegistry registry, AdapterMarker launcher, ClippedApplication app,boolean inEditor) {

	}

	@Override
	public void onProjectLoaded(DefinitionProject project) {

	}
}
