/*
 * Runs the notification path end to end through MainActivity.SetUpLocalNotification and
 * Robolectric's alarm and notification shadows. The third call reuses id 1, so it should replace
 * the first alarm and leave two. The test then fires the earliest alarm and checks the
 * notification's text and its tap target. Finally it checks that launching MainActivity again
 * clears what was shown.
 */
package com.cyrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyrinix.g6.sdk.aileyou.AiLeYouActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class IULocalNotificationTest {

	@Test
	public void notificationShowsWhenDueAndTheNextStartClearsIt() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		NotificationManager notificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowAlarmManager alarms = shadowOf(alarmManager);

		long now = System.currentTimeMillis();
		MainActivity.SetUpLocalNotification("energy", "Energy", "first", 60, 1);
		MainActivity.SetUpLocalNotification("chest", "Chest", "Open your chest", 120, 2);
		MainActivity.SetUpLocalNotification("energy", "Energy", "Your energy is full", 90, 1);
		assertEquals(2, alarms.getScheduledAlarms().size());
		// The first energy alarm was replaced, so the earliest due alarm is the 90-second one
		// rather than the 60-second one. It is due 90000 ms after now, and the 10-second margin
		// covers the time spent scheduling.
		long ahead = alarms.peekNextScheduledAlarm().getTriggerAtMs() - now;
		assertTrue("due in " + ahead, ahead >= 90_000 && ahead < 100_000);

		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// Idling the main looper lets the fired broadcast reach onReceive before the assertions
		// run.
		shadowOf(Looper.getMainLooper()).idle();
		Notification shown = shadowOf(notificationManager).getNotification(1);
		assertEquals("Energy", shadowOf(shown).getContentTitle());
		assertEquals("Your energy is full", shadowOf(shown).getContentText());
		assertEquals(1, shadowOf(notificationManager).size());
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		// The tap target is the package's launcher activity, which this build expects to be
		// AiLeYouActivity.
		assertEquals(AiLeYouActivity.class.getName(), open.getComponent().getClassName());

		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(0, shadowOf(notificationManager).size());
	}
}
