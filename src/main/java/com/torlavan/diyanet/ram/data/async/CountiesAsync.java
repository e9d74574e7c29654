/*
 * Loads one city's counties from the SOAP Ilceler call keyed by SehirId. They keep the service's
 * own order, since no ids are moved to the top, and a failed call yields null.
 */
package com.torlavan.diyanet.ram.data.async;

import android.content.Context;

import com.torlavan.diyanet.ram.data.model.LocationModel;
import com.torlavan.diyanet.ram.util.SoapUtils;

import java.util.HashMap;
import java.util.List;

public class CountiesAsync extends BaseAsync<List<LocationModel>> {

    private long cityId;

    public CountiesAsync(Context context, long cityId) {
        super(context);
        this.cityId = cityId;
    }

    @Override
    public List<LocationModel> loadInBackground() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("SehirId", String.valueOf(cityId));
        return readLocations(SoapUtils.makeSoapCall("Ilceler", properties));
    }
}
