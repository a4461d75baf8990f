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
			boolean putPersistent) {
	}

	@Override
	public void onProjectLoaded(DefinitionProject project) {
	}

	//<editor-fold desc="GameLauncher">
	@Override public void onStart(AndroidApplication aactivity) { }
	@Override public void onResume(AndroidApplication aactivity) {}
	@Override public void onPause(AndroidApplication aactivity) { }
	@Override public void onStop(AndroidApplication aactivity) { }
	@Override public void onDestroy(AndroidApplication aactivity) { }
	@Override public void onBackPressed(AndroidApplication aactivity) { }
	@Override public void onActivityResult(AndroidApplication aactivity, int i, int i2, Intent data) { }
	//</editor-fold>

	//<editor-fold desc="export.base RateAdapter">
	@Override
	public void dispose() {
	}

	/**
	 * Hops twice: postRunnable defers to the render thread's next frame, then runOnUiThread moves
	 * the call onto the Android UI thread. Both overloads follow this path, and the two ints pass
	 * through unchanged.
	 */
	@Override
	public void promptScheduled(final int timeAtLeast, final int installsAtLeast) {

		Gdx.app.postRunnable(new Runnable() {
			@Override public void run() {
				launcher.runOnUiThread(new Runnable() {
					public void run() {
						org.codechimp.apprater.AppRater.app_launched(launcher, timeAtLeast, installsAtLeast);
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
