package clipped.android.platform;

import android.content.Intent;

import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * The activity lifecycle an Android adapter follows; the launcher forwards each call through
 * AdsHost.
 */
public interface PlatformAdapter {

	void onStart(AndroidApplication androidApplication);

	void onResume(AndroidApplication androidApplication);

	void onPause(AndroidApplication androidApplication);

	void onStop(AndroidApplication androidApplication);

	void onDestroy(AndroidApplication androidApplication);

	void onActivityResult(AndroidApplication androidApplication, int requestCode, int resultCode, Intent data);

	/**
	 * Only some adapters react to these two, so they do nothing unless overridden.
	 */
	default void onBackPressed(AndroidApplication androidApplication) {
	}

	default void onRestart(AndroidApplication androidApplication) {
	}
}
