/*
 * Retrofit interface for the three mosque lookups. Each is a GET on a relative path whose response
 * body becomes the matching model class.
 */
package com.torlavan.diyanet.ram.data.service;

import com.torlavan.diyanet.ram.data.model.CitiesModel;
import com.torlavan.diyanet.ram.data.model.CountiesModel;
import com.torlavan.diyanet.ram.data.model.MosquesModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface MosqueServices {

    @GET("Web/ExampleServices/Diyanet/Ramazan/Ramazan.svc/rest/getCity/YOUR_API_KEY")
    Call<CitiesModel> getCities();

    /**
     * Retrofit URL-encodes the city value into the city path segment.
     */
    @GET("Web/ExampleServices/Diyanet/Ramazan/Ramazan.svc/rest/getDistrict/{city}/YOUR_API_KEY")
    Call<CountiesModel> getCounties(@Path("city") String city);

    /**
     * Both values fill path segments, with city placed before county.
     */
    @GET("Web/ExampleServices/Diyanet/Ramazan/Ramazan.svc/rest/getMosque/{city}/{county}/YOUR_API_KEY")
    Call<MosquesModel> getMosques(@Path("city") String city, @Path("county") String county);

}
