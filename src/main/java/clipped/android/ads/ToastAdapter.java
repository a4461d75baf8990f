/*
 * Shows each logged message as a long toast on the launcher activity; all lifecycle and setup
 * hooks are empty, and dispose drops the launcher.
 */
package clipped.android.ads;

import android.content.Intent;
import android.widget.Toast;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import clipped.android.launcher.GameLauncher;
import clipped.android.platform.PlatformAdapter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;

import export.base.adapters.api.AdapterMarker;
import export.base.adapters.internal.ErrorReportingAdapter;
import export.base.ads.AdapterRegistry;

public final class ToastAdapter implements PlatformAdapter, ErrorReportingAdapter {
	
	private GameLauncher launcher;

	public ToastAdapter(GameLauncher launcher) {
		this.launcher = launcher;
	}	

	@Override public void initialize(Object settings) {	}
	@Override public void onAfterInitialize(AdapterRegistry registry, AdapterMarker adapterMarker, ClippedApplication game, boolean inEditor) {	}
	@Override public void onProjectLoaded(DefinitionProject project) {	}
	@Override public void onStart(AndroidApplication application) {	}
	@Override public void onResume(AndroidApplication application) {}
	@Override public void onPause(AndroidApplication application) {}
	@Override public void onStop(AndroidApplication application) {}
	@Override public void onDestroy(AndroidApplication application) {}
	@Override public void onBackPressed(AndroidApplication application) {}
	@Override public void onActivityResult(AndroidApplication application, int requestCode, int resultCode, Intent data) {	}
	@Override public void dispose() { launcher = null; }

	@Override
	public void log(final String message) {
		// The message is first queued to the render thread and then moved to the Android UI
		// thread, where the Toast is created. The toast therefore appears at least one frame after
		// log is called, and launcher must not be disposed before then.
		Gdx.app.postRunnable(new Runnable() {
			@Override public void run() {
				launcher.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(launcher, message, Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}
}
