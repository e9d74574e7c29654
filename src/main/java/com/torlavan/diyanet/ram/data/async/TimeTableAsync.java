/*
 * Calls Imsakiye with the county id and maps each child of the reply to a TimeTableModel of six
 * prayer times plus the Hijri and Gregorian dates. The finished list is saved in PrefUtils under
 * that county id and then returned.
 */
package com.torlavan.diyanet.ram.data.async;

import android.content.Context;

import com.torlavan.diyanet.ram.data.model.TimeTableModel;
import com.torlavan.diyanet.ram.util.PrefUtils;
import com.torlavan.diyanet.ram.util.SoapUtils;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The county's Ramadan table: every day of Ramadan and the two feast days after it. A loaded table
 * is kept in PrefUtils and given back when the service cannot be reached.
 */
public class TimeTableAsync extends BaseAsync<List<TimeTableModel>> {

    private long countyId;

    public TimeTableAsync(Context context, long countyId) {
        super(context);
        this.countyId = countyId;
    }

    @Override
    public List<TimeTableModel> loadInBackground() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("IlceId", String.valueOf(countyId));
        SoapObject result = SoapUtils.makeSoapCall("Imsakiye", properties);
        // When offline, the table last saved for this county stands in for a fresh one. What comes
        // back when none was ever saved is decided by PrefUtils.
        if (result == null)
            return PrefUtils.with(getContext()).getImsakiye(countyId);
        List<TimeTableModel> times = new ArrayList<>();
        for (int i = 0; i < result.getPropertyCount(); i++) {
            SoapObject day = (SoapObject) result.getProperty(i);
            times.add(new TimeTableModel(day.getPropertyAsString("Imsak"), day.getPropertyAsString("Gunes"),
                    day.getPropertyAsString("Ogle"), day.getPropertyAsString("Ikindi"),
                    day.getPropertyAsString("Aksam"), day.getPropertyAsString("Yatsi"),
                    day.getPropertyAsString("HicriTarih"), day.getPropertyAsString("Tarih")));
        }
        // The save comes after the whole loop, so an exception while reading any child leaves the
        // previously saved table in place.
        PrefUtils.with(getContext()).saveImsakiye(times, countyId);
        return times;
    }
}
