/*
 * Builds the game in player mode, installs AdsHost as its export adapter, and lays the game view
 * out with an initially invisible banner anchored at the bottom centre before telling the host the
 * backend is up. The forwarding keeps one order: on start, resume and activity results the
 * activity's super call runs first, while on pause, stop, destroy and back press the host runs
 * before super.
 */
package clipped.android.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdView;

import clipped.android.ads.AdsHost;
import export.base.adapters.api.AdapterMarker;
import game.core.ClippedApplication;

/**
 * The Android activity: plays the exported project with AdsHost as the game's adapters, and hands
 * the activity's lifecycle and results on to them.
 */
public class GameLauncher extends AndroidApplication implements AdapterMarker {

	/**
	 * The banner under the game view, shown and hidden by AdMobAdapter.
	 */
	public AdView banner;

	AdsHost host;
	ClippedApplication game;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// true: player mode, the exported project app.bin is loaded on start.
		game = new ClippedApplication(true, false);

		host = new AdsHost(this);
		// The adapter is set and initialized before initializeForView hands the game to the
		// backend.
		game.setExportAdapter(host);
		host.onCreateInitialize();

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		View gameView = initializeForView(game, config);

		banner = new AdView(this);
		banner.setVisibility(View.INVISIBLE);

		RelativeLayout layout = new RelativeLayout(this);
		// The game view is added before the banner, so the banner is drawn on top of it rather
		// than beside it.
		layout.addView(gameView);
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(banner, bannerParams);
		setContentView(layout);

		// Runs last, once the layout holding both the game view and the banner is the content
		// view.
		host.onAfterInitializeGdx(this, game, false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		host.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		host.onResume(this);
	}

	@Override
	protected void onPause() {
		// The host hears the pause before the activity's own pause runs.
		host.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		host.onStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		host.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		host.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		host.onActivityResult(this, requestCode, resultCode, data);
	}
}
