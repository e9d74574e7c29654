/*
 * Gson target that maps the GetMosqueResult array to a list of Mosque records.
 */
package com.torlavan.diyanet.ram.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MosquesModel {

    @SerializedName("GetMosqueResult")
    public List<Mosque> mosques;

}
