/*
 * Checks, with no screen, the countdown text, which time comes next for a day, where today sits in
 * a list, and how PrefUtils keeps the recent counties.
 */
package com.torlavan.diyanet.ram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torlavan.diyanet.ram.data.model.DailyTime;
import com.torlavan.diyanet.ram.data.model.LocationModel;
import com.torlavan.diyanet.ram.util.DateUtils;
import com.torlavan.diyanet.ram.util.PrefUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** The date and storage rules the home screen and the place lists rest on. */
public class RulesTest extends AppTest {

    @Test
    public void countdownAndNextTime() throws Exception {
        // 3723000 ms is 1 h 2 min 3 s, hence 01:02:03; the extra 500 ms leaves room for the clock
        // moving before formatCountdown reads it.
        String countdown = DateUtils.formatCountdown(System.currentTimeMillis() + 3723000L + 500);
        assertEquals("01:02:03", countdown);

        String today = DateUtils.inputFormat.format(new Date());
        String tomorrow = DateUtils.inputFormat.format(new Date(System.currentTimeMillis() + 86400000L));
        String yesterday = DateUtils.inputFormat.format(new Date(System.currentTimeMillis() - 86400000L));
        assertEquals(DateUtils.TIME_IMSAK, DateUtils.findNextTime(new DailyTime("05:00", "19:00", "", tomorrow)));
        // 00:00 and 23:59 bracket almost all of today, so unless the test runs in the last minute
        // the next time is the iftar.
        assertEquals(DateUtils.TIME_IFTAR, DateUtils.findNextTime(new DailyTime("00:00", "23:59", "", today)));
        assertEquals(DateUtils.CHANGE_DAY, DateUtils.findNextTime(new DailyTime("05:00", "19:00", "", yesterday)));

        List<DailyTime> days = new ArrayList<>();
        days.add(new DailyTime("05:00", "19:00", "", "01.01.2020"));
        // A list without today gives 99, the not-found value.
        assertEquals(99, DateUtils.findTodayPosition(days));
        days.add(new DailyTime("05:00", "19:00", "", today));
        assertEquals(1, DateUtils.findTodayPosition(days));
    }

    @Test
    public void savedPlacesKeepTheFiveNewestFirst() {
        // Seven saves of ids 9500 to 9506 leave five, newest first, from 9506 down to 9502; the
        // latest save also becomes the current county.
        for (int i = 0; i < 7; i++)
            PrefUtils.with(app).saveCounty(new LocationModel(9500 + i, "İLÇE " + i, "ILCE " + i, "İSTANBUL"));
        List<LocationModel> saved = PrefUtils.with(app).getLastCounties();
        assertEquals(5, saved.size());
        assertEquals(9506, saved.get(0).id);
        assertEquals(9502, saved.get(4).id);
        assertEquals(9506, PrefUtils.with(app).getCounty().id);
        assertTrue(PrefUtils.with(app).getPrayTimes() == null);
    }
}
