/*
 * Static helpers that start the three mosque lookups without blocking. Each one builds a
 * MosqueServices proxy through ServiceGenerator for the given Context, gets a Retrofit Call and
 * enqueues it. The county lookup takes a city, and the mosque lookup takes a city and county, as
 * path values.
 */
package com.torlavan.diyanet.ram.data.calls;

import android.content.Context;

import com.torlavan.diyanet.ram.data.ServiceGenerator;
import com.torlavan.diyanet.ram.data.model.CitiesModel;
import com.torlavan.diyanet.ram.data.model.CountiesModel;
import com.torlavan.diyanet.ram.data.model.MosquesModel;
import com.torlavan.diyanet.ram.data.service.MosqueServices;

import retrofit2.Call;
import retrofit2.Callback;

public class MosqueCalls {

    public static void getCities(Context context, Callback<CitiesModel> callback) {
        MosqueServices service =
                ServiceGenerator.with(context).createService(MosqueServices.class);

        Call<CitiesModel> call =
                service.getCities();

        // enqueue returns at once, so the result or failure reaches the caller only through the
        // given Callback.
        call.enqueue(callback);
    }

    public static void getCounties(Context context, String city, Callback<CountiesModel> callback) {
        MosqueServices service =
                ServiceGenerator.with(context).createService(MosqueServices.class);

        Call<CountiesModel> call =
                service.getCounties(city);

        call.enqueue(callback);
    }

    public static void getMosques(Context context, String city, String county, Callback<MosquesModel> callback) {
        MosqueServices service =
                ServiceGenerator.with(context).createService(MosqueServices.class);

        Call<MosquesModel> call =
                service.getMosques(city, county);

        call.enqueue(callback);
    }

}
