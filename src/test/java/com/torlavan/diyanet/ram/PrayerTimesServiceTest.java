/*
 * Runs the data loaders on their own, outside any screen, and checks what they deliver: place
 * lists with the main entries first, a month of daily times around today, and the Ramadan table
 * with the feast prayer. It also checks the null or saved result when the service does not answer.
 * Each loader goes through load, which blocks until its completion callback fires.
 */
package com.torlavan.diyanet.ram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Loader;

import com.torlavan.diyanet.ram.data.async.CitiesAsync;
import com.torlavan.diyanet.ram.data.async.CountriesAsync;
import com.torlavan.diyanet.ram.data.async.FeastPrayerDateAsync;
import com.torlavan.diyanet.ram.data.async.MonthlyTimesAsync;
import com.torlavan.diyanet.ram.data.async.TimeTableAsync;
import com.torlavan.diyanet.ram.data.model.DailyTime;
import com.torlavan.diyanet.ram.data.model.FeastPrayerDateModel;
import com.torlavan.diyanet.ram.data.model.LocationModel;
import com.torlavan.diyanet.ram.data.model.TimeTableModel;
import com.torlavan.diyanet.ram.util.CommonUtils;
import com.torlavan.diyanet.ram.util.DateUtils;
import com.torlavan.diyanet.ram.util.PrefUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** The loaders, through SoapUtils and the ksoap2 stand-in, against the prayer-times stand-in. */
public class PrayerTimesServiceTest extends AppTest {

    @SuppressWarnings("unchecked")
    static <T> T load(Loader<T> loader) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        final boolean[] done = {false};
        loader.registerListener(1, (l, data) -> {
            result.set(data);
            done[0] = true;
        });
        loader.startLoading();
        waitFor(() -> done[0]);
        return (T) result.get();
    }

    @Test
    public void placesComeMainOnesFirst() throws Exception {
        List<LocationModel> countries = load(new CountriesAsync(app));
        assertEquals(CommonUtils.TURKEY_ID, countries.get(0).id);
        assertEquals(CommonUtils.ABD_ID, countries.get(1).id);
        assertEquals(CommonUtils.CANADA_ID, countries.get(2).id);

        List<LocationModel> cities = load(new CitiesAsync(app, CommonUtils.TURKEY_ID));
        assertEquals("İSTANBUL", cities.get(0).name);
        assertEquals(CommonUtils.ANKARA_ID, cities.get(1).id);
        assertEquals(CommonUtils.IZMIR_ID, cities.get(2).id);
    }

    @Test
    public void monthlyTimesCoverTodayInOrder() throws Exception {
        List<DailyTime> times = load(new MonthlyTimesAsync(app, KADIKOY.id));
        int today = DateUtils.findTodayPosition(times);
        // 99 is findTodayPosition's not-found value (see RulesTest), and today < size - 7 requires
        // at least seven more days after today: with 30 days, today may be at most index 22.
        assertTrue(today != 99 && today < times.size() - 7);
        for (int i = 0; i < times.size(); i++) {
            DailyTime day = times.get(i);
            assertTrue(day.time < day.imsakTime && day.imsakTime < day.aksamTime);
            if (i > 0)
                assertEquals(24 * 3600 * 1000L, day.time - times.get(i - 1).time, 3600 * 1000L);
        }
    }

    @Test
    public void ramadanTableHasTheDaysInOrderAndTheFeastAfterIt() throws Exception {
        List<TimeTableModel> table = load(new TimeTableAsync(app, KADIKOY.id));
        assertTrue(table.get(0).hegiraDate.startsWith("1 Ramazan"));
        assertTrue(table.get(table.size() - 2).hegiraDate.startsWith("1 Şevval"));
        for (TimeTableModel day : table) {
            // The six times of a day must strictly increase; the hegira date is the failure
            // message, so a bad row names its day.
            long[] order = {minutes(day.imsak), minutes(day.gunes), minutes(day.ogle), minutes(day.ikindi),
                    minutes(day.aksam), minutes(day.yatsi)};
            for (int i = 1; i < order.length; i++)
                assertTrue(day.hegiraDate, order[i - 1] < order[i]);
        }
        // Loading the table also stores it under the county id, with the same number of rows.
        assertEquals(table.size(), PrefUtils.with(app).getImsakiye(KADIKOY.id).size());

        FeastPrayerDateModel feast = load(new FeastPrayerDateAsync(app, KADIKOY.id));
        assertTrue(feast.religiousDate.startsWith("1 Şevval"));
        assertEquals(4, feast.date.split(" ").length);
        // The feast prayer must fall after sunrise on the 1 Şevval row, which is the
        // second-to-last row of the table.
        assertTrue(minutes(feast.hour.substring(0, 5)) > minutes(table.get(table.size() - 2).gunes));
    }

    @Test
    public void noAnswerGivesNullOrTheKeptCopy() throws Exception {
        serverDown();
        assertNull(load(new CountriesAsync(app)));
        assertNull(load(new MonthlyTimesAsync(app, KADIKOY.id)));
        assertNull(load(new TimeTableAsync(app, KADIKOY.id)));
        FeastPrayerDateModel kept = new FeastPrayerDateModel("1 Şevval 1448", "08:09:00", "10 Mart 2027 Çarşamba");
        PrefUtils.with(app).saveFeastPrayTime(KADIKOY.id, kept);
        // Unlike the other loaders, the feast loader falls back to the copy saved for the county
        // when the service is down.
        assertNotNull(load(new FeastPrayerDateAsync(app, KADIKOY.id)));
    }

    static long minutes(String hhmm) {
        // Reads HH and mm from fixed positions, so "13:05" gives 13 * 60 + 5 = 785, and a trailing
        // :ss is ignored.
        return Long.parseLong(hhmm.substring(0, 2)) * 60 + Long.parseLong(hhmm.substring(3, 5));
    }
}
