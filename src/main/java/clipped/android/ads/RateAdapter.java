/*
 * Triggers the AppRater rating prompt for the launcher activity; the lifecycle and setup hooks are
 * no-ops. Both prompt methods first queue work on the libGDX render thread with postRunnable. That
 * work then hands the AppRater call to the Android UI thread through runOnUiThread. As a result
 * the call runs on the UI thread whatever thread the caller is on, at the earliest one frame
 * later.
 */
package clipped.android.ads;

import android.content.Intent;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import clipped.android.launcher.GameLauncher;
import clipped.android.platform.PlatformAdapter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;

import export.base.adapters.api.AdapterMarker;
import export.base.ads.AdapterRegistry;

public final class RateAdapter implements PlatformAdapter, export.base.adapters.internal.RateAdapter {

	GameLauncher launcher;

	public RateAdapter(GameLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void initialize(Object settings) {	}

	@Override
	public void onAfterInitialize(AdapterRegistry registry,
			AdapterMarker adapterMarker, ClippedApplication game,
			boolean inEditor) {
	}

	@Override
	public void onProjectLoaded(DefinitionProject project) {
	}

	//<editor-fold desc="GameLauncher">
	@Override public void onStart(AndroidApplication application) { }
	@Override public void onResume(AndroidApplication application) {}
	@Override public void onPause(AndroidApplication application) { }
	@Override public void onStop(AndroidApplication application) { }
	@Override public void onDestroy(AndroidApplication application) { }
	@Override public void onBackPressed(AndroidApplication application) { }
	@Override public void onActivityResult(AndroidApplication application, int requestCode, int resultCode, Intent data) { }
	//</editor-fold>

	//<editor-fold desc="export.base RateAdapter">
	@Override
	public void dispose() {
	}

	@Override
	public void promptScheduled(final int daysUntilPrompt, final int launchesUntilPrompt) {

		Gdx.app.postRunnable(new Runnable() {
			@Override public void run() {
				launcher.runOnUiThread(new Runnable() {
					public void run() {
						org.codechimp.apprater.AppRater.app_launched(launcher, daysUntilPrompt, launchesUntilPrompt);
					}
				});
			}
		});
	}

	@Override
	public void promptInstant() {

		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				launcher.runOnUiThread(new Runnable() {
					public void run() {
						org.codechimp.apprater.AppRater.rateNow(launcher);
					}
				});
			}
		});
		}
	//</editor-fold>
}
