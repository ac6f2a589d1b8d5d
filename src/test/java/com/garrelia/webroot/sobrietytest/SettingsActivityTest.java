/*
 * Checks the reminder alarm in SettingsActivity. The toggle stores "alarm_enabled" and turns the
 * date picker, time picker and save button on or off. Save stores the chosen time under
 * "test_alarm", schedules one RTC_WAKEUP alarm aimed at AlarmReceiver, shows a toast and opens
 * HomeActivity. When the alarm fires, both preferences are cleared and notification 1 is posted,
 * which opens SplashActivity. Robolectric shadows of AlarmManager, NotificationManager and Toast
 * let the tests inspect what was scheduled or posted. Preferences persist within a test, so a
 * second start of the activity shows the saved state.
 */
package com.garrelia.webroot.sobrietytest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends GameTestCase {

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private void assertInputs(SettingsActivity s, boolean on) {
		for (View v : new View[] { s.datePicker, s.timePicker, s.saveButton }) {
			assertEquals(on, v.isEnabled());
		}
		// A disabled save button is drawn at alpha 50 of 255; an enabled one is fully opaque.
		assertEquals(on ? 255 : 50, s.saveButton.getImageAlpha());
	}

	private long save(SettingsActivity s, int day, int hour) {
		// Month 5 is zero-based both in DatePicker and in GregorianCalendar, so both name the same
		// month.
		s.datePicker.updateDate(2030, 5, day);
		s.timePicker.setCurrentHour(hour);
		s.timePicker.setCurrentMinute(41);
		s.saveButton.performClick();
		// Builds the expected time from the same fields in the default time zone, to compare with
		// the stored preference and the scheduled trigger time.
		return new GregorianCalendar(2030, 5, day, hour, 41).getTimeInMillis();
	}

	@Test
	public void toggleEnablesInputsAndOffCancelsAlarm() {
		SettingsActivity s = start(SettingsActivity.class);
		assertInputs(s, false);
		s.alarmToggle.performClick();
		assertInputs(s, true);
		assertTrue(prefs().getBoolean("alarm_enabled", false));
		save(s, 14, 21);
		assertEquals(1, alarms().getScheduledAlarms().size());

		s.alarmToggle.performClick();
		assertInputs(s, false);
		assertFalse(prefs().getBoolean("alarm_enabled", true));
		// Turning the toggle off must cancel the alarm that was saved, leaving none scheduled.
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void saveReplacesAlarmOpensHomeAndReopenShowsIt() throws Exception {
		SettingsActivity s = start(SettingsActivity.class);
		s.alarmToggle.performClick();
		// The first save is replaced by the second, so exactly one alarm remains, at the second
		// time.
		save(s, 3, 8);
		long at = save(s, 14, 21);
		assertEquals(at, prefs().getLong("test_alarm", -1));
		assertEquals(1, alarms().getScheduledAlarms().size());
		ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(at, alarm.triggerAtTime);
		// The alarm's PendingIntent must be aimed at AlarmReceiver, which is what runs when it
		// fires.
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertEquals("Alarm Set", ShadowToast.getTextOfLatestToast());
		assertEquals(HomeActivity.class, nextStarted(s));

		SettingsActivity again = start(SettingsActivity.class);
		assertTrue(again.alarmToggle.isChecked());
		assertInputs(again, true);
		assertEquals(14, again.datePicker.getDayOfMonth());
		assertEquals(5, again.datePicker.getMonth());
		assertEquals(2030, again.datePicker.getYear());
		assertEquals(21, (int) again.timePicker.getCurrentHour());
		assertEquals(41, (int) again.timePicker.getCurrentMinute());
	}

	@Test
	public void deliveredAlarmClearsItAndPostsReminderOpeningSplash() {
		SettingsActivity s = start(SettingsActivity.class);
		s.alarmToggle.performClick();
		save(s, 14, 21);
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		// Idling the main looper lets the broadcast from the fired alarm reach its receiver before
		// the checks.
		shadowOf(Looper.getMainLooper()).idle();

		// The lookup defaults here are the opposite of the expected values, so a missing key would
		// fail rather than pass.
		assertEquals(-1, prefs().getLong("test_alarm", 0));
		assertFalse(prefs().getBoolean("alarm_enabled", true));
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1);
		assertNotNull(n);
		// The notification must open an activity, and that activity must be SplashActivity.
		assertTrue(shadowOf(n.contentIntent).isActivityIntent());
		assertEquals(SplashActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		SettingsActivity again = start(SettingsActivity.class);
		assertFalse(again.alarmToggle.isChecked());
		assertInputs(again, false);
	}
}
