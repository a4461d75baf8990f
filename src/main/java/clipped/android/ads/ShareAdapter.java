/*
 * Builds an ACTION_SEND intent and shows the system chooser from the launcher activity, optionally
 * attaching a fresh screenshot. Every lifecycle and setup hook is empty, and dispose drops the
 * launcher reference.
 */
package clipped.android.ads;

import android.content.Intent;
import android.net.Uri;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;
import axl.enums.ClippedWebServicesConstants;
import axl.utils.Screenshots;

import clipped.android.launcher.GameLauncher;
import clipped.android.platform.PlatformAdapter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.files.FileHandle;

import export.base.adapters.api.AdapterMarker;
import export.base.adapters.internal.PreferencesAdapter;
import export.base.ads.AdapterRegistry;

/**
 * Shares text, optionally with a screenshot, through the system chooser. shareResult is the
 * entry point.
 */
public final class ShareAdapter implements PlatformAdapter, PreferencesAdapter {
	
	GameLauncher launcher;

	public ShareAdapter(GameLauncher l) {
		launcher = l;
	}

	@Override public void initialize(Object settings) { }
	@Override public void onAfterInitialize(AdapterRegistry registry, AdapterMarker adapterMarker, ClippedApplication game, boolean inEditor) {}
	@Override public void onProjectLoaded(DefinitionProject project) { }
	@Override public void onStart(AndroidApplication application) { }
	@Override public void onResume(AndroidApplication application) { }
	@Override public void onPause(AndroidApplication application) { }
	@Override public void onStop(AndroidApplication application) { }
	@Override public void onDestroy(AndroidApplication application) { }
	@Override public void onBackPressed(AndroidApplication application) { }
	@Override public void onActivityResult(AndroidApplication application, int requestCode, int resultCode, Intent data) { }
	@Override public void dispose() { launcher = null; }

	@Override
	public void shareResult(final String text, final boolean media) {
		// The work runs on the render thread via postRunnable, so the screenshot is captured
		// there, after the current frame. The subject is the game name from the web services
		// table.
		final Runnable runnable = new Runnable() {
			public void run() {
				Intent intent = new Intent(Intent.ACTION_SEND);
				// The wildcard type lets one intent carry both the text and, when media is set, a
				// PNG attachment.
				intent.setType("*/*");
				// Marks the chosen app's activity so it is cleared from this task when the task is
				// reset.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				intent.putExtra(Intent.EXTRA_SUBJECT, ClippedApplication.instance.getExportAdapter().getWebServices().getServiceUrl(ClippedWebServicesConstants.game_name));
				intent.putExtra(Intent.EXTRA_TEXT, text);
				if(media) {
					// The screenshot always goes to the same external file, overwriting the
					// previous one, and it is shared as a file URI.
					FileHandle handle = Gdx.files.external("screenShare.png");
					Screenshots.saveScreenshotTo(handle);
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(handle.file()));
				}
				// launcher must still be set when the runnable runs. dispose sets it to null, so a
				// runnable still queued after dispose has no activity to start from.
				launcher.startActivity(Intent.createChooser(intent, "Share"));
			}
		};
		Gdx.app.postRunnable( runnable);
	}

}
