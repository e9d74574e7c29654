package com.torlavan.diyanet.ram.data.async;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.torlavan.diyanet.ram.data.model.LocationModel;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A loader that starts loading as soon as it is started. The result reaches the registered
 * listener on the main thread; null means the load failed.
 */
abstract class BaseAsync<T> extends AsyncTaskLoader<T> {

    BaseAsync(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    /**
     * Each child of the result is one place with Id, Adi and AdiEn. The places whose ids are given
     * are moved to the top in that order. A null result gives null.
     */
    static List<LocationModel> readLocations(SoapObject result, long... mainIds) {
        if (result == null)
            return null;
        List<LocationModel> locations = new ArrayList<>();
        for (int i = 0; i < result.getPropertyCount(); i++) {
            SoapObject item = (SoapObject) result.getProperty(i);
            locations.add(new LocationModel(Long.parseLong(item.getPropertyAsString("Id")),
                    item.getPropertyAsString("Adi"), item.getPropertyAsString("AdiEn")));
        }
        for (int i = mainIds.length - 1; i >= 0; i--) {
            for (int j = 0; j < locations.size(); j++) {
                if (locations.get(j).id == mainIds[i]) {
                    locations.add(0, locations.remove(j));
                    break;
                }
            }
        }
        return locations;
    }
}
