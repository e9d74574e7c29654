/*
 * Gson target that maps the GetDistrictResult array to a list of county name strings.
 */
package com.torlavan.diyanet.ram.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountiesModel {

    @SerializedName("GetDistrictResult")
    public List<String> counties;

}
