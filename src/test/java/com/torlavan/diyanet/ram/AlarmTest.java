/*
 * Robolectric tests for the reminder alarms, relying on app, saveCounty, KADIKOY, startMain,
 * content and waitFor from AppTest. Preferences are written straight into the default
 * SharedPreferences before the code under test runs. Results are checked through the shadow
 * AlarmManager's scheduled list, the shadow NotificationManager and saved PendingIntents. The
 * cases cover the settings screen's ringtone copy and list summaries, AlarmHelper scheduling and
 * cancelling, AlarmReceiver's notification, and rebuilding from BootReceiver and
 * UpdaterAlarmReceiver.
 */
package com.torlavan.diyanet.ram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.torlavan.diyanet.ram.alarm.AlarmHelper;
import com.torlavan.diyanet.ram.alarm.AlarmReceiver;
import com.torlavan.diyanet.ram.alarm.BootReceiver;
import com.torlavan.diyanet.ram.alarm.PrefManager;
import com.torlavan.diyanet.ram.alarm.UpdaterAlarmReceiver;
import com.torlavan.diyanet.ram.data.model.DailyTime;
import com.torlavan.diyanet.ram.ui.activity.MainActivity;
import com.torlavan.diyanet.ram.util.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** The reminder settings and the alarms they schedule. */
public class AlarmTest extends AppTest {

    /**
     * Reads the alarms the shadow AlarmManager holds at this moment; cancelled ones drop out, so
     * size checks reflect the live set.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * commit writes synchronously, so each switch is stored before the code under test reads it.
     */
    private void switchOn(String... keys) {
        for (String key : keys)
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, true).commit();
    }

    @Test
    public void settingsShowCopyRingtonesAndLeavingSchedulesAlarms() throws Exception {
        saveCounty(KADIKOY);
        MainActivity activity = startMain().get();
        MainActivityTest.select(activity, R.id.nav_settings);
        // Opening settings asks for external-storage write access before any ringtone is copied.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        final File ringtones = new File(Environment.getExternalStorageDirectory(), "Notifications/ramazan_v1");
        // Nothing has been copied yet, because permission has not been granted.
        assertTrue(!ringtones.exists());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Feeds the grant back to the activity as the system would, with request code 2, which
        // starts the ringtone copy.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The copy runs in the background, so the test polls until the file has bytes.
        waitFor(() -> new File(ringtones, "ramazan_zil_2.wav").length() > 0);

        PreferenceFragment preferences = (PreferenceFragment) content(activity).getChildFragmentManager()
                .findFragmentById(R.id.preferenceFragment);
        ListPreference early = (ListPreference) preferences.findPreference(PrefManager.LISTVIEW_EARLY_NIGHT);
        assertEquals("5 dakika", early.getSummary().toString());
        // 1800000 ms is 30 × 60000, so the summary must follow as 30 dakika and PrefManager must
        // read it back as a long.
        early.setValue("1800000");
        assertEquals("30 dakika", early.getSummary().toString());
        assertEquals(1800000L, PrefManager.getNightEarlyRadius(app));

        // Switching on the on-time night reminder and returning home is what triggers scheduling.
        switchOn(PrefManager.ONTIME_NIGHT);
        MainActivityTest.select(activity, R.id.nav_home);
        waitFor(() -> alarms().size() > 0);
        int count = PrefManager.getAlarmCount(app);
        // Roughly a month of days with one alarm each gives at least 28.
        assertTrue(count >= 28);
        // one iftar alarm a day and the update alarm after the last
        assertEquals(count + 1, alarms().size());
    }

    /**
     * Builds a day offsetDays from now with imsak 05:00 and aksam 19:00, dated through
     * DateUtils.inputFormat; 86400000 ms is one day, so -2 lies in the past and 2 in the future.
     */
    private static DailyTime day(long offsetDays) {
        String date = DateUtils.inputFormat.format(new Date(System.currentTimeMillis() + offsetDays * 86400000L));
        return new DailyTime("05:00", "19:00", "", date);
    }

    @Test
    public void alarmsAreSetForComingTimesOnlyAndCancelWalksTheStoredCount() {
        // Three kinds on: on-time fasting, early fasting with a 600000 ms (10 minute) lead set
        // next, and early night with its default lead.
        switchOn(PrefManager.ONTIME_FASTING, PrefManager.EARLY_FASTING, PrefManager.EARLY_NIGHT);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(PrefManager.LISTVIEW_EARLY_FASTING, "600000").commit();
        List<DailyTime> days = new ArrayList<>();
        days.add(day(-2));
        days.add(day(2));
        AlarmHelper helper = new AlarmHelper(app);
        helper.setAll(KADIKOY, days);

        // The past day yields nothing. The coming day yields one alarm per enabled kind, so 3 are
        // stored, and the update alarm makes 4 scheduled.
        assertEquals(3, PrefManager.getAlarmCount(app));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(4, alarms.size());
        DailyTime coming = days.get(1);
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms)
            times.add(alarm.getTriggerAtMs());
        assertTrue(times.contains(coming.imsakTime));
        assertTrue(times.contains(coming.imsakTime - 600000));
        // 300000 ms is the 5 minute early-night default that the settings test shows as 5 dakika.
        assertTrue(times.contains(coming.aksamTime - 300000));
        // the update alarm follows the last one by 10 s
        assertTrue(times.contains(coming.aksamTime - 300000 + 10000));
        // The first scheduled alarm's saved intent must name the county in its message extra.
        Intent early = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertTrue(early.getStringExtra("message").contains("KADIKÖY"));

        // cancelAll walks the stored count, so both the scheduled alarms and the count drop to
        // zero.
        helper.cancelAll();
        assertEquals(0, alarms().size());
        assertEquals(0, PrefManager.getAlarmCount(app));
    }

    @Test
    public void aDeliveredAlarmPostsItsNotification() {
        // The extras match what a scheduled alarm carries; the id extra becomes the notification
        // id looked up below.
        Intent intent = new Intent(app, AlarmReceiver.class)
                .putExtra("title", "Ramazan Rehberi").putExtra("message", "KADIKÖY için İftar vakti girdi.")
                .putExtra("soundURI", "").putExtra("id", 10003);
        new AlarmReceiver().onReceive(app, intent);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(10003);
        assertEquals("KADIKÖY için İftar vakti girdi.", shadowOf(notification).getContentText().toString());
        assertEquals("Ramazan Rehberi", shadowOf(notification).getContentTitle().toString());
    }

    @Test
    public void bootAndTheUpdaterRebuildTheAlarms() throws Exception {
        saveCounty(KADIKOY);
        switchOn(PrefManager.ONTIME_FASTING);
        // A boot broadcast alone must rebuild the alarms for the saved county.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> alarms().size() > 0);
        // One alarm per stored count plus the update alarm.
        assertEquals(PrefManager.getAlarmCount(app) + 1, alarms().size());

        new AlarmHelper(app).cancelAll();
        // A null active network makes DeviceUtils.isNetworkConnected-style checks see the device
        // as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new UpdaterAlarmReceiver().onReceive(app, new Intent());
        // offline: only the retry a minute later
        assertEquals(1, alarms().size());
        // The only alarm left targets UpdaterAlarmReceiver itself, so the rebuild is retried
        // later.
        assertEquals(UpdaterAlarmReceiver.class.getName(),
                shadowOf(alarms().get(0).operation).getSavedIntent().getComponent().getClassName());
    }
}
