/*
 * Lets the user switch a single test alarm on or off and choose its date and time. The switch is
 * stored under "alarm_enabled" and the time in milliseconds under "test_alarm" in default shared
 * preferences. onResume reloads both values and syncs the controls to them. The toggle listener
 * saves each change, cancels the alarm when switched off, and enables or dims the pickers and save
 * button. saveAlarm schedules an AlarmManager broadcast to AlarmReceiver at the chosen time.
 */
package com.garrelia.webroot.sobrietytest;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

public class SettingsActivity extends Activity{

	protected ToggleButton alarmToggle;
	protected ImageButton saveButton;
	protected DatePicker datePicker;
	protected TimePicker timePicker;
	
	/**
	 * -1 means no alarm time has been saved yet.
	 */
	protected long mTime = -1;
	protected boolean mAlarmEnabled;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		datePicker = (DatePicker)findViewById(R.id.settingsDatePicker);
		timePicker = (TimePicker)findViewById(R.id.settingsTimePicker);
		alarmToggle = (ToggleButton)findViewById(R.id.settingsAlarmToggleButton);
		saveButton = (ImageButton)findViewById(R.id.settingsSaveAlarmButton);
		
		alarmToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				//Store value in preferences
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putBoolean("alarm_enabled", isChecked);
				editor.commit();
				
				//Cancel any existing alarms when disabled
				if ( !isChecked )
				{
					// Request code 0 with an intent for AlarmReceiver matches the PendingIntent
					// that saveAlarm registers, so this cancels that alarm.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(SettingsActivity.this, 0, new Intent(SettingsActivity.this,AlarmReceiver.class), 0);
					AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
					alarmManager.cancel(pendingIntent);					
				}
				
				//Enable or disable save button and change to corresponding alpha value
				saveButton.setEnabled(isChecked);
				datePicker.setEnabled(isChecked);
				timePicker.setEnabled(isChecked);
				
				// Alpha 50 dims the disabled button; 255 is fully opaque.
				if (!saveButton.isEnabled()) 
					saveButton.setAlpha(50);
				else 
					saveButton.setAlpha(255);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		//Load alarm time from preferences
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
		mTime = sharedPrefs.getLong("test_alarm", -1);
		mAlarmEnabled =sharedPrefs.getBoolean("alarm_enabled", false);
		// setChecked fires the listener only when the state changes, so the enabling below is
		// repeated here for the unchanged case.
		alarmToggle.setChecked(mAlarmEnabled);
		
		//Enable or disable save button and change to corresponding alpha value
		saveButton.setEnabled(mAlarmEnabled);
		datePicker.setEnabled(mAlarmEnabled);
		timePicker.setEnabled(mAlarmEnabled);
		
		//Update time components
		if ( mTime != -1 ){
			Time time = new Time();
			time.set(mTime);
			datePicker.updateDate(time.year, time.month, time.monthDay);
			timePicker.setCurrentHour(time.hour);
			timePicker.setCurrentMinute(time.minute);
		}
		
		if (!saveButton.isEnabled()) 
			saveButton.setAlpha(50);
		else 
			saveButton.setAlpha(255);
	}
	
	
	
	/**
	 * Takes a View so it can serve as a click handler; it copies the pickers into a Time and
	 * converts that to epoch milliseconds.
	 */
	public void saveAlarm(View view)
	{
		//Create time object
		Time time = new Time();
		
		time.hour = timePicker.getCurrentHour();
		time.minute = timePicker.getCurrentMinute();
		
		time.monthDay = datePicker.getDayOfMonth();
		// DatePicker and Time both count months from 0, so the value copies across directly.
		time.month = datePicker.getMonth();
		time.year = datePicker.getYear();
		mTime = time.toMillis(false);
		
		//Store value in preferences
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putLong("test_alarm", mTime);
		editor.commit();
		
		//Schedule the alarm, replacing any existing one
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(SettingsActivity.this,AlarmReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		alarmManager.set(AlarmManager.RTC_WAKEUP, mTime, pendingIntent);
		
		//Provide feedback and return to the home screen
		Toast.makeText(this, "Alarm Set", Toast.LENGTH_SHORT).show();
        Intent i = new Intent(this,HomeActivity.class);
		startActivity(i);

	}
}
