/*
 * Calls AylikVakitler with the county id and maps each child of the reply to a DailyTime built
 * from its Imsak, Aksam, HicriTarih and Tarih fields.
 */
package com.torlavan.diyanet.ram.data.async;

import android.content.Context;

import com.torlavan.diyanet.ram.data.model.DailyTime;
import com.torlavan.diyanet.ram.util.SoapUtils;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The county's imsak and aksam times for about a month, one DailyTime a day.
 */
public class MonthlyTimesAsync extends BaseAsync<List<DailyTime>> {

    private long countyId;

    public MonthlyTimesAsync(Context context, long countyId) {
        super(context);
        this.countyId = countyId;
    }

    @Override
    public List<DailyTime> loadInBackground() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("IlceId", String.valueOf(countyId));
        SoapObject result = SoapUtils.makeSoapCall("AylikVakitler", properties);
        // Unlike TimeTableAsync, nothing is cached here, so there is no fallback and callers must
        // treat null as a failed load.
        if (result == null)
            return null;
        List<DailyTime> times = new ArrayList<>();
        // Children are read by index, so the list keeps the order in which the service sent the
        // days.
        for (int i = 0; i < result.getPropertyCount(); i++) {
            SoapObject day = (SoapObject) result.getProperty(i);
            times.add(new DailyTime(day.getPropertyAsString("Imsak"), day.getPropertyAsString("Aksam"),
                    day.getPropertyAsString("HicriTarih"), day.getPropertyAsString("Tarih")));
        }
        return times;
    }
}
