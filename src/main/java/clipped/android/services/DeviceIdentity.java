package clipped.android.services;

import android.content.Context;
import android.provider.Settings;

/**
 * The id of this device, used as the analytics user id.
 */
public final class DeviceIdentity {

	private DeviceIdentity() {
	}

	public static String getId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
