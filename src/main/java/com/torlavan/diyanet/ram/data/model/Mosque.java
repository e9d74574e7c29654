/*
 * Gson-mapped mosque record. Its coordinates arrive as strings and are read as doubles through the
 * two getters.
 */
package com.torlavan.diyanet.ram.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Mosque implements Serializable {

    @SerializedName("City")
    public String city;

    @SerializedName("District")
    public String county;

    @SerializedName("NameOfMosque")
    public String name;

    @SerializedName("Address")
    public String address;

    @SerializedName("Officer")
    public String officer;

    @SerializedName("Enlem")
    public String latitude = "40.035600";

    @SerializedName("Boylam")
    public String longitude = "29.899536";

    /**
     * Not set by Gson or by this class. It stays 0 unless a caller assigns it.
     */
    public long distance;

    /**
     * Null or empty text falls back to the same constant as the field default. Non-numeric text
     * makes parseDouble throw NumberFormatException.
     */
    public double getLatitude() {
        return TextUtils.isEmpty(latitude) ? 40.035600 : Double.parseDouble(latitude);
    }

    public double getLongitude () {
        return TextUtils.isEmpty(longitude) ? 29.899536 : Double.parseDouble(longitude);
    }

}
