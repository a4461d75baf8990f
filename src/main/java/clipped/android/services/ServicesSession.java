package clipped.android.services;

import android.content.Context;

import java.util.UUID;

/**
 * The id of the current session. A call with the app version starts a new session; a call with
 * null returns the current one, starting one if there is none yet.
 */
public final class ServicesSession {

	private static String sessionId;

	private ServicesSession() {
	}

	public static synchronized String sessionInfo(Context context, String appVersion) {
		if (appVersion != null || sessionId == null) {
			sessionId = (appVersion == null ? "" : appVersion + "-") + UUID.randomUUID();
		}
		return sessionId;
	}
}
