/*
 * Turns a Retrofit service interface into a working proxy that decodes responses with Gson. Each
 * createService call builds a new Retrofit instance, and with(context) ignores its context.
 */
package com.torlavan.diyanet.ram.data;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services for the mosque REST service. MosqueServices' paths resolve under
 * BASE_URL.
 */
public class ServiceGenerator {

    private static final String BASE_URL = "http://mosques.service.example/";

    public static ServiceGenerator with(Context context) {
        return new ServiceGenerator();
    }

    public <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
