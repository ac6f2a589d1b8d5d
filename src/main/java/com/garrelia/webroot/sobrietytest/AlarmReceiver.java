/*
 * Handles the alarm broadcast: it clears the stored test alarm in the default shared preferences
 * by saving time -1 and disabled, then posts a notification with the default sound and vibration
 * that opens SplashActivity when tapped.
 */
package com.garrelia.webroot.sobrietytest;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AlarmReceiver extends BroadcastReceiver {
	NotificationManager notificationManager;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    	SharedPreferences.Editor editor = sharedPrefs.edit();
    	// commit writes synchronously, so the cleared alarm is saved before the notification goes
    	// out.
    	editor.putLong("test_alarm", -1);
    	editor.putBoolean("alarm_enabled", false);
    	editor.commit();
    	
    	notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	
    	CharSequence contentTitle = "Acme Sobriety Test";
		CharSequence contentText = "Reminder: It's time for your holiday party sobriety checkpoint";
		Intent notificationIntent = new Intent(context, SplashActivity.class);
		// Request code 0 with no flags; tapping the notification starts SplashActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		
		Notification notification = new Notification(R.drawable.icon, "Alarm - Sobriety Test", System.currentTimeMillis());
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		
		// The fixed id 1 makes a later alarm replace this notification instead of adding a second
		// one.
		notificationManager.notify(1, notification);
	}
}
