package clipped.android.services;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Keeps the Google Play games connection of an activity: connects silently when the activity
 * starts, disconnects when it stops, and signs in or out on request. The listener hears whether
 * sign-in worked.
 */
public final class GamesServices implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public interface Listener {
		default void onSignInFailed() {
		}

		default void onSignInSucceeded() {
		}
	}

	/**
	 * Request code of the activity that resolves a failed sign-in.
	 */
	static final int RC_RESOLVE = 9001;

	private static final String TAG = "GamesServices";

	private final Activity activity;
	/**
	 * Which clients to connect; 1 is the games client.
	 */
	private final int clientsMode;
	private GoogleApiClient apiClient;
	private Listener listener;
	private boolean debugLog;
	private boolean userInitiatedSignIn;
	private boolean connectOnStart = true;

	public GamesServices(Activity activity, int clientsMode) {
		this.activity = activity;
		this.clientsMode = clientsMode;
	}

	public void enableDebugLog(boolean enabled) {
		debugLog = enabled;
	}

	/**
	 * Builds the client; call it once, before onStart.
	 */
	public void setup(Listener listener) {
		this.listener = listener;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity, this, this);
		if ((clientsMode & 1) != 0) {
			builder.addApi(Games.API).addScope(Games.SCOPE_GAMES);
		}
		apiClient = builder.build();
		debug("setup, clients mode " + clientsMode);
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public void onStart(Activity activity) {
		if (connectOnStart && !apiClient.isConnected() && !apiClient.isConnecting()) {
			debug("onStart: connecting");
			apiClient.connect();
		}
	}

	public void onStop() {
		debug("onStop: disconnecting");
		apiClient.disconnect();
	}

	/**
	 * After the resolution activity, a successful result connects again; any other result ends
	 * the sign-in.
	 */
	public void onActivityResult(int requestCode, int resultCode) {
		if (requestCode != RC_RESOLVE) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			apiClient.connect();
		} else {
			userInitiatedSignIn = false;
			listener.onSignInFailed();
		}
	}

	public void beginUserInitiatedSignIn() {
		if (apiClient.isConnected()) {
			listener.onSignInSucceeded();
			return;
		}
		userInitiatedSignIn = true;
		connectOnStart = true;
		if (!apiClient.isConnecting()) {
			apiClient.connect();
		}
	}

	public void signOut() {
		if (!apiClient.isConnected()) {
			return;
		}
		debug("signOut");
		connectOnStart = false;
		apiClient.disconnect();
		listener.onSignInFailed();
	}

	public boolean isSignedIn() {
		return apiClient != null && apiClient.isConnected();
	}

	public boolean isConnecting() {
		return apiClient != null && apiClient.isConnecting();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debug("connected");
		userInitiatedSignIn = false;
		listener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		debug("connection suspended: " + cause);
		apiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debug("connection failed: " + result.getErrorCode() + (userInitiatedSignIn ? " (user initiated)" : ""));
		if (userInitiatedSignIn && result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, RC_RESOLVE);
			} catch (IntentSender.SendIntentException e) {
				apiClient.connect();
			}
			return;
		}
		userInitiatedSignIn = false;
		listener.onSignInFailed();
	}

	private void debug(String message) {
		if (debugLog) {
			Log.d(TAG, message);
		}
	}
}
