/*
 * Static accessors over the default SharedPreferences for the alarm settings. Both the fasting and
 * night events have an on-time switch, an early switch and a ringtone for each, and an early lead
 * time. The count of scheduled alarms is stored here too. Each call reads the preferences again,
 * so changed settings take effect at the next rescheduling.
 */
package com.torlavan.diyanet.ram.alarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefManager {

	public static final String EARLY_FASTING = "EARLY_FASTING";
	public static final String EARLY_NIGHT = "EARLY_NIGHT";
	public static final String ONTIME_FASTING = "ONTIME_FASTING";
	public static final String ONTIME_NIGHT = "ONTIME_NIGHT";
	public static final String LISTVIEW_EARLY_FASTING = "LISTVIEW_EARLY_FASTING";
	public static final String LISTVIEW_EARLY_NIGHT = "LISTVIEW_EARLY_NIGHT";
	public static final String RINGTONE_EARLY_FASTING = "RINGTONE_EARLY_FASTING";
	public static final String RINGTONE_EARLY_NIGHT = "RINGTONE_EARLY_NIGHT";
	public static final String RINGTONE_ONTIME_FASTING = "RINGTONE_ONTIME_FASTING";
	public static final String RINGTONE_ONTIME_NIGHT = "RINGTONE_ONTIME_NIGHT";

	/**
	 * Default early lead time: 5 * 60 * 1000 = 300000 ms, five minutes.
	 */
	private static long defaultRadius = 5 * 60 * 1000;

	public static void setAlarmCount(Context con, int value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor mPrefsEditor = prefs.edit();
		// The "count" key holds how many prayer alarms AlarmHelper scheduled, which cancelAll
		// needs to rebuild their request codes.
		mPrefsEditor.putInt("count", value);
		mPrefsEditor.apply();
	}

	/**
	 * Returns 0 when nothing is stored, and cancelAll then cancels only the update alarm.
	 */
	public static int getAlarmCount(Context con) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		return prefs.getInt("count", 0);
	}

	public static boolean getFastingEarlyAlarm(Context con) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		return prefs.getBoolean(EARLY_FASTING, false);
	}

	public static String getFastingEarlyRingtone(Context con) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		// The empty default means no custom sound; AlarmReceiver then vibrates and flashes a light
		// instead.
		return prefs.getString(RINGTONE_EARLY_FASTING, "");
	}

	public static long getFastingEarlyRadius(Context con) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		// The lead time is stored as a decimal string of milliseconds and parsed here; a
		// non-numeric value throws NumberFormatException, which getAlarmsForDay catches, ending
		// that day's alarms.
		String value = prefs.getString(LISTVIEW_EARLY_FASTING, "" + defaultRadius);
		return Long.parseLong(value);
	}

	public static boolean getFastingOntimeAlarm(Context con) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		return prefs.getBoolean(ONTIME_FASTING, false);
	}

	public static String getFastingOntimeRingtone(Context con) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		return prefs.getString(RINGTONE_ONTIME_FASTING, "");
	}

	public static boolean getNightEarlyAlarm(Context con) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		return prefs.getBoolean(EARLY_NIGHT, false);
	}

	public static String getNightEarlyRingtone(Context con) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		return prefs.getString(RINGTONE_EARLY_NIGHT, "");
	}

	public static long getNightEarlyRadius(Context con) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		// Same string-of-milliseconds format and five-minute default as the fasting lead time.
		String value = prefs.getString(LISTVIEW_EARLY_NIGHT, "" + defaultRadius);
		return Long.parseLong(value);
	}

	public static boolean getNightOntimeAlarm(Context con) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		return prefs.getBoolean(ONTIME_NIGHT, false);
	}

	public static String getNightOntimeRingtone(Context con) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		return prefs.getString(RINGTONE_ONTIME_NIGHT, "");
	}
}
