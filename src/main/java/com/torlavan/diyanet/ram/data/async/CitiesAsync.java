/*
 * Loads a country's cities from the SOAP Sehirler call keyed by UlkeId and turns them into
 * LocationModels. The ISTANBUL_ID, ANKARA_ID and IZMIR_ID places are moved to the top in that
 * order, and a failed call yields null.
 */
package com.torlavan.diyanet.ram.data.async;

import android.content.Context;

import com.torlavan.diyanet.ram.data.model.LocationModel;
import com.torlavan.diyanet.ram.util.CommonUtils;
import com.torlavan.diyanet.ram.util.SoapUtils;

import java.util.HashMap;
import java.util.List;

public class CitiesAsync extends BaseAsync<List<LocationModel>> {

    private long countryId;

    public CitiesAsync(Context context, long countryId) {
        super(context);
        this.countryId = countryId;
    }

    @Override
    public List<LocationModel> loadInBackground() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("UlkeId", String.valueOf(countryId));
        return readLocations(SoapUtils.makeSoapCall("Sehirler", properties),
                CommonUtils.ISTANBUL_ID, CommonUtils.ANKARA_ID, CommonUtils.IZMIR_ID);
    }
}
