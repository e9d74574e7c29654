/*
 * Loads every country from the SOAP Ulkeler call, which takes no parameters. TURKEY_ID, ABD_ID and
 * CANADA_ID are moved to the top in that order, and a failed call yields null.
 */
package com.torlavan.diyanet.ram.data.async;

import android.content.Context;

import com.torlavan.diyanet.ram.data.model.LocationModel;
import com.torlavan.diyanet.ram.util.CommonUtils;
import com.torlavan.diyanet.ram.util.SoapUtils;

import java.util.HashMap;
import java.util.List;

public class CountriesAsync extends BaseAsync<List<LocationModel>> {

    public CountriesAsync(Context context) {
        super(context);
    }

    @Override
    public List<LocationModel> loadInBackground() {
        return readLocations(SoapUtils.makeSoapCall("Ulkeler", new HashMap<String, String>()),
                CommonUtils.TURKEY_ID, CommonUtils.ABD_ID, CommonUtils.CANADA_ID);
    }
}
