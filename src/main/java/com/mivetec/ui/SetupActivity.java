/*
 * Settings screen loaded from the preference XML, with click and change listeners on the
 * auto-update frequency list. Leaving it sends the user home and posts a notification that reopens
 * it.
 */
package com.mivetec.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.mivetec.MyApp;
import com.mivetec.R;
import com.mivetec.server.ApiModelHelper;

/**
 *            设置页面
 * 
 */
public class SetupActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener,
		Preference.OnPreferenceChangeListener {
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);

		// Reads the key from resources and keeps it in updateFrequencyKey so both listeners can
		// compare against it.
		updateFrequencyListPref = (ListPreference) findPreference(updateFrequencyKey = getResources().getString(
				R.string.auto_update_frequency_key));
		updateFrequencyListPref.setOnPreferenceClickListener(this);
		updateFrequencyListPref.setOnPreferenceChangeListener(this);

	}

	String updateFrequencyKey;
	ListPreference updateFrequencyListPref;

	@Override
	public boolean onPreferenceClick(Preference preference) {

		String key = preference.getKey();
		// Returning true marks a click on the frequency list as handled; other keys return false.
		if (key.equals(updateFrequencyKey)) {

			return true;
		}
		return false;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		// Returning true lets the new frequency be saved; the false returned for other keys would
		// reject their change.
		if (key.equals(updateFrequencyKey)) {

			return true;
		}
		return false;
	}

	@Override
	protected void onUserLeaveHint() {
		// Posts the notification whenever the user leaves this screen, e.g. with Home.
		notification(getString(R.string.msg_running_in_back));
		super.onUserLeaveHint();
	}

	/**
	 * Goes to the home screen, then posts a ticker notification under id 0, replacing other id-0
	 * notifications; tapping it opens the settings again.
	 */
	public void notification(String text) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		Notification notification = ApiModelHelper.createNotification(this);

		Intent mHomeIntent;
		mHomeIntent = new Intent(Intent.ACTION_MAIN);
		mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(mHomeIntent);

		Intent notificationIntent = new Intent(this, SetupActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notification.contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

		notification.icon = R.drawable.icon; 

		// Plain assignment drops flags set by createNotification, keeping only auto-cancel.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.tickerText = text;

		notificationManager.notify(0, notification);
		// Same background flag that the main screen clears in onResume.
		MyApp.cache.put("runBack", true);
	}

}
