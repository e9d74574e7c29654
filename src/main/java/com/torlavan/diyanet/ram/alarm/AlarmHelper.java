/*
 * Schedules prayer-time notification alarms with AlarmManager. getAlarmsForDay turns each
 * DailyTime day into up to four AlarmModels: early and on-time alarms for the imsak and aksam
 * times. It keeps only those the PrefManager switches enable and whose time has not passed. setAll
 * numbers them from START_INDEX upward, stores their count, then adds one update alarm at
 * UPDATE_INDEX, 10 s after the last alarm in the list, which fires UpdaterAlarmReceiver to rebuild
 * everything. cancelAll depends on that stored count to rebuild the same request codes, so it must
 * run before a new setAll; the refresh methods do cancel-then-set on an AsyncTask.
 */
package com.torlavan.diyanet.ram.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.AsyncTask;
import android.util.Log;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.async.MonthlyTimesAsync;
import com.torlavan.diyanet.ram.data.model.DailyTime;
import com.torlavan.diyanet.ram.data.model.LocationModel;
import com.torlavan.diyanet.ram.util.PrefUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlarmHelper {

    /**
     * Request code of the update alarm, kept above the prayer-alarm range: the two can only
     * collide once more than 90000 - 10000 = 80000 alarms are set.
     */
    public static final int UPDATE_INDEX = 90000;
    /**
     * First request code for prayer alarms; alarm i gets START_INDEX + i, so the third alarm uses
     * 10002.
     */
    private static final int START_INDEX = 10000;

    /**
     * Static, so it is shared by every instance: set increments it and cancel decrements it.
     */
    public static int count = 0;
    private AlarmManager alarmManager;
    private Context context;

    public AlarmHelper(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Set all the alarms for the loaded prayer times of the saved county, asynchronously.
     */
    public void setAll() {
        // The county comes from saved preferences; with none saved nothing is scheduled and the
        // stored count is left as it was.
        LocationModel county = PrefUtils.with(context).getCounty();
        if (county != null && context != null) {
            MonthlyTimesAsync monthlyTimesAsync = new MonthlyTimesAsync(context, county.id);
            // Loading is asynchronous, with the county id as the loader id, so alarms are built
            // and scheduled only in this callback, after startLoading below.
            monthlyTimesAsync.registerListener((int) county.id, new Loader.OnLoadCompleteListener<List<DailyTime>>() {
                @Override
                public void onLoadComplete(Loader<List<DailyTime>> loader, List<DailyTime> data) {
                    if (data != null) {
                        ArrayList<AlarmModel> alarmModels = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            alarmModels.addAll(getAlarmsForDay(data.get(i), county));
                        }
                        // The count is stored before scheduling so that cancelAll can later
                        // rebuild every request code from START_INDEX to START_INDEX + count - 1.
                        PrefManager.setAlarmCount(context, alarmModels.size());
                        try {
                            for (int i = 0; i < alarmModels.size(); i++) {
                                AlarmModel model = alarmModels.get(i);
                                // Ids come from list position, so the same settings and times
                                // always give the same request codes.
                                model.id = START_INDEX + i;
                                Log.e("Alarm Set", "id: " + model.id);
                                set(model);
                            }
                            // schedule an update shortly after the last alarm so that
                            // the alarms can be reset
                            if (alarmModels.size() > 0) {
                                AlarmModel lastModel = alarmModels.get(alarmModels.size() - 1);
                                // Reuses the last model after it has already been scheduled; its
                                // trigger moves 10000 ms later, so 05:00:00 becomes 05:00:10.
                                lastModel.triggerAtMillis = lastModel.triggerAtMillis + 10000L;
                                lastModel.id = UPDATE_INDEX;
                                setUpdate(lastModel);
                                Log.e("Update Alarm Set", "id: " + UPDATE_INDEX);
                            }
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            monthlyTimesAsync.startLoading();
        }
    }

    /**
     * Set all the alarms for the given prayer times
     *
     * @param data list of monthly prayer times
     */
    public void setAll(LocationModel county, List<DailyTime> data) {
        // Same steps as the loader callback in setAll(), but run synchronously on the given list;
        // a null list leaves the alarms and the stored count untouched.
        if (data != null) {
            ArrayList<AlarmModel> alarmModels = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                alarmModels.addAll(getAlarmsForDay(data.get(i), county));
            }
            PrefManager.setAlarmCount(context, alarmModels.size());
            try {
                for (int i = 0; i < alarmModels.size(); i++) {
                    AlarmModel model = alarmModels.get(i);
                    model.id = START_INDEX + i;
                    Log.e("Alarm Set", "id: " + model.id);
                    set(model);
                }
                // schedule an update shortly after the last alarm so that
                // the alarms can be reset
                if (alarmModels.size() > 0) {
                    AlarmModel lastModel = alarmModels.get(alarmModels.size() - 1);
                    lastModel.triggerAtMillis = lastModel.triggerAtMillis + 10000L;
                    lastModel.id = UPDATE_INDEX;
                    setUpdate(lastModel);
                    Log.e("Update Alarm Set", "id: " + UPDATE_INDEX);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set a single alarm
     */
    private void set(AlarmModel model) {
        // The alarm id is the PendingIntent request code, so setting an id again gives back the
        // same PendingIntent. FLAG_UPDATE_CURRENT swaps in the new extras, and AlarmManager
        // replaces the earlier alarm instead of adding a second one.
        Intent intent = new Intent(context, AlarmReceiver.class);
        // needed for notification content which is shown in AlarmReceiver
        intent.putExtra("title", model.title);
        intent.putExtra("message", model.message);
        intent.putExtra("soundURI", model.soundURI);
        intent.putExtra("id", model.id);
        // intent has the extra to show as notification
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, model.id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP takes wall-clock epoch millis and wakes the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, model.triggerAtMillis, pendingIntent);
        count++;
    }

    /**
     * Cancel all the alarms that were set
     */
    public void cancelAll() {
        int alarmCount = PrefManager.getAlarmCount(context);
        // Cancels request codes START_INDEX through START_INDEX + count - 1; with a stored count
        // of 3 that is 10000, 10001 and 10002.
        for (int i = START_INDEX; i < alarmCount + START_INDEX; i++) {
            cancel(i);
            Log.e("Alarm Cancel", "id: " + i);
        }
        cancelUpdate();
        PrefManager.setAlarmCount(context, 0);
    }

    /**
     * Cancel an alarm
     *
     * @param id id of alarm to be cancelled
     */
    private void cancel(int id) {
        try {
            // No extras are needed because PendingIntent matching ignores them; the receiver class
            // and request code alone find the alarm that set() created.
            Intent intent = new Intent(context, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
            // Also cancels the PendingIntent itself, so the next getBroadcast with this id creates
            // a fresh one.
            pendingIntent.cancel();
            count--;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches setUpdate by targeting UpdaterAlarmReceiver with UPDATE_INDEX, which also covers the
     * one-minute retry that UpdaterAlarmReceiver schedules with the same code.
     */
    private void cancelUpdate() {
        try {
            Intent intent = new Intent(context, UpdaterAlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, UPDATE_INDEX,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refresh alarm settings. This function firstly cancels all the alarms,
     * then sets them again for the saved county.
     */
    public void refreshAll() {
        // The task only starts the cancel and the loader; the new alarms are scheduled later, when
        // the loader calls back.
        new RefreshTask().execute();
    }

    /**
     * Refresh alarm settings. This function firstly cancels all the alarms,
     * then sets them again for the given prayer times.
     */
    public void refreshAll(LocationModel county, List<DailyTime> data) {
        new RefreshTaskWithList(county, data).execute();
    }

    /**
     * Set an alarm that triggers an update of the alarms.
     */
    private void setUpdate(AlarmModel model) {
        Intent intent = new Intent(context, UpdaterAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, model.id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, model.triggerAtMillis, pendingIntent);
    }

    /**
     * Cancel-then-set for callers that already hold the times. The order matters: cancelAll reads
     * the count stored by the previous setAll, and setAll then overwrites it.
     */
    private class RefreshTaskWithList extends AsyncTask<Void, Void, Void> {

        private List<DailyTime> data;
        private LocationModel county;

        public RefreshTaskWithList(LocationModel county, List<DailyTime> data) {
            this.county = county;
            this.data = data;
        }

        @Override
        protected Void doInBackground(Void... urls) {
            cancelAll();
            setAll(county, data);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }

    }

    private class RefreshTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... urls) {
            cancelAll();
            setAll();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }

    }

    /**
     * Builds up to four alarms for one day, adding each only when its switch is on and its trigger
     * is still in the future. An early alarm fires its lead time before the event: imsak at 05:00
     * with a 300000 ms lead gives 04:55 and a message of 300000 / 60000 = 5 minutes. Any exception
     * stops the day and returns the alarms built so far.
     */
    private ArrayList<AlarmModel> getAlarmsForDay(DailyTime model, LocationModel countyInfo) {
        ArrayList<AlarmModel> result = new ArrayList<>();

        try {
            String location = countyInfo.name;

            String title = context.getString(R.string.app_name);

            // imsakTime is used as epoch millis; the Date only wraps and returns it.
            Date date = new Date(model.imsakTime);
            if (PrefManager.getFastingOntimeAlarm(context)
                    && date.getTime() > System.currentTimeMillis()) {
                result.add(new AlarmModel(date.getTime(), title,
                        getOnTimeNotifTxt(location, context.getString(R.string.fasting_title)),
                        PrefManager.getFastingOntimeRingtone(context)));
            }
            if (PrefManager.getFastingEarlyAlarm(context)
                    && date.getTime() - PrefManager.getFastingEarlyRadius(context) > System
                    .currentTimeMillis()) {
                result.add(new AlarmModel(date.getTime()
                        - PrefManager.getFastingEarlyRadius(context), title,
                        getOnEarlyNotifTxt(location, context.getString(R.string.fasting_title),
                                PrefManager.getFastingEarlyRadius(context) / (60 * 1000)),
                        PrefManager.getFastingEarlyRingtone(context)));
            }

            date = new Date(model.aksamTime);
            if (PrefManager.getNightOntimeAlarm(context)
                    && date.getTime() > System.currentTimeMillis()) {
                result.add(new AlarmModel(date.getTime(), title,
                        getOnTimeNotifTxt(location, context.getString(R.string.night_title)),
                        PrefManager.getNightOntimeRingtone(context)));
            }
            if (PrefManager.getNightEarlyAlarm(context)
                    && date.getTime() - PrefManager.getNightEarlyRadius(context) > System
                    .currentTimeMillis()) {
                result.add(new AlarmModel(date.getTime()
                        - PrefManager.getNightEarlyRadius(context), title,
                        getOnEarlyNotifTxt(location, context.getString(R.string.night_title),
                                PrefManager.getNightEarlyRadius(context) / (60 * 1000)),
                        PrefManager.getNightEarlyRingtone(context)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fills the alarm_on_time string resource with the county name and the event title.
     */
    private String getOnTimeNotifTxt(String location, String time) {
        return context.getString(R.string.alarm_on_time, location, time);
    }

    /**
     * Fills alarm_before_time with the county, the event title and the lead time in whole minutes.
     */
    private String getOnEarlyNotifTxt(String location, String time, long minutes) {
        return context.getString(R.string.alarm_before_time, location, time, minutes);
    }
}
