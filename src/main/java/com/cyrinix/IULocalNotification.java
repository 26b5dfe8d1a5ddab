/*
 * Schedules local notifications with AlarmManager and shows them when the alarm's broadcast comes
 * back to onReceive. ShowNotification packs the title, message and id into a broadcast intent and
 * uses the id as the PendingIntent request code. That pairing is what lets a later call with the
 * same id replace the earlier alarm. onReceive builds the notification from those extras and posts
 * it under the same id. Both static methods read MainActivity.mainActivity, so an activity must
 * exist before they are called. ClearAllLocalNotification removes notifications already shown but
 * leaves pending alarms in place.
 */
package com.cyrinix;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyrinix.xiaobing.R;

// The game's local notifications: scheduled through AlarmManager, shown when the alarm's broadcast arrives.
public class IULocalNotification extends BroadcastReceiver {
	private static final String CHANNEL_ID = "game";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_MSG = "msg";
	private static final String EXTRA_ID = "id";

	public static void ShowNotification(String alarmName, String title, String msg, int delaySeconds,
			boolean repeat, int id) {
		Context context = MainActivity.mainActivity;
		System.out.println("ShowNotification " + alarmName + " id:" + id + " in " + delaySeconds + "s");
		Intent intent = new Intent(context, IULocalNotification.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_MSG, msg);
		intent.putExtra(EXTRA_ID, id);
		// Equal intents with the same request code give the same PendingIntent, and
		// FLAG_UPDATE_CURRENT swaps in the new extras. So calling twice with id 1 leaves one alarm
		// carrying the newest title and text.
		PendingIntent pending = PendingIntent.getBroadcast(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The 1000L keeps the product in long arithmetic: 90 seconds gives now + 90000 ms, and an
		// int product would overflow past about 24.8 days.
		long at = System.currentTimeMillis() + delaySeconds * 1000L;
		if (repeat) {
			// Repeats every day from the first trigger; on current Android, setRepeating timing is
			// inexact.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, at, AlarmManager.INTERVAL_DAY, pending);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, at, pending);
		}
	}

	public static void ClearAllLocalNotification() {
		NotificationManager manager = (NotificationManager) MainActivity.mainActivity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only posted notifications go; alarms already set will still fire and post again.
		manager.cancelAll();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int id = intent.getIntExtra(EXTRA_ID, MainActivity.Notification_id);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		PendingIntent open = PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_IMMUTABLE);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Recreating a channel that already exists does not reset its importance, so each
			// receive can run this.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// Auto-cancel removes the notification once it is tapped, and the tap opens the package's
		// launch activity.
		builder.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(intent.getStringExtra(EXTRA_TITLE))
				.setContentText(intent.getStringExtra(EXTRA_MSG))
				.setAutoCancel(true)
				.setContentIntent(open);
		// A notification already showing with this id is replaced.
		manager.notify(id, builder.build());
	}
}
