/*
 * Handles the update alarm that AlarmHelper schedules after the last prayer alarm. With a network
 * connection it rebuilds all alarms; without one it schedules itself again one minute later.
 */
package com.torlavan.diyanet.ram.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlavan.diyanet.ram.util.DeviceUtils;

public class UpdaterAlarmReceiver extends BroadcastReceiver {
	private AlarmManager alarmManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (DeviceUtils.isNetworkConnected(context)) {
			AlarmHelper alarmHelper = new AlarmHelper(context);
			alarmHelper.refreshAll();
		} else {
			// retry in a minute when there is no network
			setUpdate(context, System.currentTimeMillis() + 60 * 1000);
		}
	}

	private void setUpdate(Context context, long triggerAtMillis) {
		Intent intent = new Intent(context, UpdaterAlarmReceiver.class);
		// Uses AlarmHelper.UPDATE_INDEX as the request code, so AlarmHelper's cancelUpdate also
		// finds and cancels this retry.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				AlarmHelper.UPDATE_INDEX, intent, 0);
		alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
	}
}
