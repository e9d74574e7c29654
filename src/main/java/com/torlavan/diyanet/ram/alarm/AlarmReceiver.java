/*
 * Turns an alarm broadcast into a notification. It reads the title, message, sound URI and id
 * extras that AlarmHelper set, and posts a notification that opens MainActivity when tapped and
 * clears itself.
 */
package com.torlavan.diyanet.ram.alarm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.ui.activity.MainActivity;

public class AlarmReceiver extends BroadcastReceiver {
	private NotificationCompat.Builder builder;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception is printed and swallowed, so a bad extra does not crash the receiver.
		try {
			Intent pIntent = new Intent(context, MainActivity.class);
			PendingIntent pIntentAction = PendingIntent.getActivity(context, 0, pIntent, 0);

			String title = intent.getStringExtra("title");
			String message = intent.getStringExtra("message");
			String soundURI = intent.getStringExtra("soundURI");
			// The alarm id doubles as the notification id, so an alarm with the same id replaces
			// the earlier notification; a missing extra gives 0.
			int id = intent.getIntExtra("id", 0);

			builder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.notification_icon)
					.setContentTitle(title)
					.setContentText(message)
					.setContentIntent(pIntentAction)
					.setAutoCancel(true);

			// An empty ringtone (the PrefManager default) means no custom sound, so the
			// notification vibrates and flashes a red light instead.
			if (TextUtils.isEmpty(soundURI)) {
				builder.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 })
						.setLights(Color.RED, 3000, 3000);
			} else {
				builder.setSound(Uri.parse(soundURI));
			}

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(id, builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
