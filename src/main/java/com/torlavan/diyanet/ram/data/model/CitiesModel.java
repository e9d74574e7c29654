/*
 * Gson target that turns the GetCityResult array into a list of city names.
 */
package com.torlavan.diyanet.ram.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CitiesModel {

    @SerializedName("GetCityResult")
    public List<String> cities;

}
