/*
 * Takes the notification and its id from the alarm's intent extras and posts it through the system
 * notification manager.
 */
package clipped.android.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm set by LocalNotificationAdapter and posts the notification built there.
 */
public final class ClippedNotificationPublisher extends BroadcastReceiver {

	public static final String NOTIFICATION_ID = "notification-id";
	public static final String NOTIFICATION = "notification";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = intent.getParcelableExtra(NOTIFICATION);
		// With no id extra the id is 0, so all such notifications replace one another.
		int id = intent.getIntExtra(NOTIFICATION_ID, 0);
		notificationManager.notify(id, notification);
	}
}
