package com.torlavan.diyanet.ram.data.async;

import android.content.Context;

import com.torlavan.diyanet.ram.data.model.FeastPrayerDateModel;
import com.torlavan.diyanet.ram.util.PrefUtils;
import com.torlavan.diyanet.ram.util.SoapUtils;

import org.ksoap2.serialization.SoapObject;

import java.util.HashMap;

/**
 * The county's feast prayer: Hijri date, hour and date. A loaded one is kept in PrefUtils and
 * given back when the service cannot be reached.
 */
public class FeastPrayerDateAsync extends BaseAsync<FeastPrayerDateModel> {

    private long countyId;

    public FeastPrayerDateAsync(Context context, long countyId) {
        super(context);
        this.countyId = countyId;
    }

    @Override
    public FeastPrayerDateModel loadInBackground() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("IlceId", String.valueOf(countyId));
        SoapObject result = SoapUtils.makeSoapCall("BayramNamazi", properties);
        if (result == null)
            return PrefUtils.with(getContext()).getFeastPrayTime(countyId);
        FeastPrayerDateModel model = new FeastPrayerDateModel(result.getPropertyAsString("HicriTarih"),
                result.getPropertyAsString("Saat"), result.getPropertyAsString("Tarih"));
        PrefUtils.with(getContext()).saveFeastPrayTime(countyId, model);
        return model;
    }
}
