/*
 * Date helpers for the fasting schedule: shared Turkish-locale formats, a countdown to a future
 * instant, the index of today's row, and which daily event comes next. The formats are shared
 * static SimpleDateFormat objects, which are not thread-safe, so concurrent use from several
 * threads can garble results.
 */
package com.torlavan.diyanet.ram.util;

import com.torlavan.diyanet.ram.data.model.DailyTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    public final static int TIME_IMSAK = 0;
    public final static int TIME_IFTAR = 1;
    public final static int CHANGE_DAY = 2;

    public static SimpleDateFormat inputFormat = new SimpleDateFormat("dd.MM.yyyy", new Locale("tr", "TR"));
    public static SimpleDateFormat inputHourFormat = new SimpleDateFormat("HH:mm dd.MM.yyyy", new Locale("tr", "TR"));
    public static SimpleDateFormat outputFormat = new SimpleDateFormat("d MMMM yyyy", new Locale("tr", "TR"));
    public static SimpleDateFormat withoutYear = new SimpleDateFormat("d MMMM", new Locale("tr", "TR"));
    public static SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", new Locale("tr", "TR"));
    public static SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", new Locale("tr", "TR"));

    /**
     * Hours are not wrapped at 24: a target 90,061,000 ms ahead gives "25:01:01", and a past
     * target gives negative fields.
     */
    public static String formatCountdown(long time) throws Exception {
        Date futureDate = new Date(time);
        long diff = futureDate.getTime() - System.currentTimeMillis();
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(diff),
                TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff)),
                TimeUnit.MILLISECONDS.toSeconds(diff) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff)));
    }

    /**
     * Matches each row's date string against today formatted as dd.MM.yyyy and returns the first
     * hit, or 99 when no row matches or the list is empty.
     */
    public static int findTodayPosition(List<DailyTime> times) {
        Date today = new Date();
        String stringToday = inputFormat.format(today);
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i).date.equals(stringToday)) {
                return i;
            }
        }
        return 99;
    }

    /**
     * Both times are epoch milliseconds; a moment equal to a time still counts as before it.
     */
    public static int findNextTime(DailyTime time) {
        long now = System.currentTimeMillis();
        if (now <= time.imsakTime) {
            return TIME_IMSAK;
        } else if (now <= time.aksamTime) {
            return TIME_IFTAR;
        } else {
            return CHANGE_DAY;
        }
    }

}
