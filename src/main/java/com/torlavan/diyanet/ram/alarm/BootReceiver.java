/*
 * Cancels and reschedules all alarms through AlarmHelper's background refresh on any broadcast it
 * receives.
 */
package com.torlavan.diyanet.ram.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmHelper alarmHelper = new AlarmHelper(context);
		alarmHelper.refreshAll();
	}
}
