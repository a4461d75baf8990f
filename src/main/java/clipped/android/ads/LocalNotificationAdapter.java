/*
 * Schedules local notifications through AlarmManager. Each call builds the finished Notification
 * up front and arms an alarm that later delivers it, together with its id, to the
 * ClippedNotificationPublisher broadcast receiver. Pending alarms are remembered by id, so
 * cancelAll can withdraw them and also clear the notifications already on screen.
 */
package clipped.android.ads;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.badlogic.gdx.utils.IntMap;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import clipped.android.launcher.GameLauncher;
import clipped.android.services.ClippedNotificationPublisher;

import export.base.adapters.api.AdapterMarker;
import export.base.adapters.internal.NotificationsAdapter;
import export.base.ads.AdapterRegistry;

public final class LocalNotificationAdapter implements NotificationsAdapter {

	public GameLauncher launcher;
	/**
	 * The alarms scheduled since the launch, by notification id.
	 */
	private final IntMap<PendingIntent> scheduled = new IntMap<PendingIntent>();

	public LocalNotificationAdapter(GameLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void scheduleNotification(int id, long delayMillis, String message, String title) {
		System.out.println("scheduleNotification:"+id+", "+delayMillis+", message:"+message + " | title=" + title );

		// Uses the default notification sound. Auto-cancel is set both on the builder and on the
		// built flags, so a tap removes the notification.
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(launcher);
		builder.setContentTitle(title);
		builder.setContentText(message);
		builder.setAutoCancel(true);
		builder.setSmallIcon(com.game.app.R.drawable.icon);
		builder.setSound(defaultSoundUri);

		//Instantiating Intent
		int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		Intent intent = new Intent(launcher, launcher.getClass());
		intent.setAction(Intent.ACTION_MAIN);
		intent.setFlags(flags);
		// Request code 0 is shared by every notification, so all of them open the same content
		// PendingIntent.
		PendingIntent pending = PendingIntent.getActivity(launcher, 0, intent, 0);
		builder.setContentIntent(pending);

		Notification noti = builder.build();
		noti.flags |= Notification.FLAG_AUTO_CANCEL;

		Intent notificationIntent = new Intent(launcher, ClippedNotificationPublisher.class);
		notificationIntent.putExtra(ClippedNotificationPublisher.NOTIFICATION_ID, id);
		notificationIntent.putExtra(ClippedNotificationPublisher.NOTIFICATION, noti);

		// The id is the request code, so each notification has its own PendingIntent and alarm.
		// Scheduling an id again swaps in the new extras and set() replaces that id's alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(launcher, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		scheduled.put(id, pendingIntent);
		// The alarm time is on the elapsed-realtime clock, which counts deep sleep. A delay of
		// 3600000 fires one hour after this call and wakes the device if needed.
		long futureInMillis = SystemClock.elapsedRealtime() + delayMillis;
		AlarmManager alarmManager = (AlarmManager)launcher.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
	}

	/**
	 * Cancels the alarms scheduled since the launch and removes the notifications already shown.
	 */
	@Override
	public void cancelAll() {
		AlarmManager alarmManager = (AlarmManager)launcher.getSystemService(Context.ALARM_SERVICE);
		// Only alarms stored in the in-memory map are cancelled here; the map is emptied
		// afterwards.
		for (PendingIntent pendingIntent : scheduled.values()) {
			alarmManager.cancel(pendingIntent);
		}
		scheduled.clear();
		((NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	@Override
	public void initialize(Object uc) {}

	@Override
	public void onAfterInitialize(AdapterRegistry registry, AdapterMarker adapterMarker, ClippedApplication game, boolean inEditor) {	}

	@Override
	public void onProjectLoaded(DefinitionProject project) {}

	@Override
	public void dispose() {}

}
