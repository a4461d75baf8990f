/*
 * Keeps the id in a static field, so the preferences are read at most once per process;
 * synchronized stops two first calls from each making a different id.
 */
package clipped.android.services;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id for this installation, made on the first call and kept in the preferences.
 */
public final class ServicesDevice {

	private static final String PREFERENCES = "servicesDevice";
	private static final String DEVICE_ID = "device_id";

	private static String deviceId;

	private ServicesDevice() {
	}

	public static synchronized String deviceInfo(Context context) {
		if (deviceId == null) {
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
			deviceId = preferences.getString(DEVICE_ID, null);
			if (deviceId == null) {
				deviceId = UUID.randomUUID().toString();
				// commit writes synchronously, so the id is stored before it is returned.
				preferences.edit().putString(DEVICE_ID, deviceId).commit();
			}
		}
		return deviceId;
	}
}
