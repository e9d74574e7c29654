package com.torlavan.diyanet.ram.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeastPrayerDateModel implements Serializable {

    public String religiousDate;

    public String hour;

    /**
     * The date as text, for example "1 Ekim 2025 Çarşamba". Saved times keep their old key.
     */
    @SerializedName("dateMillis")
    public String date;

    public FeastPrayerDateModel(String religiousDate, String hour, String date) {
        this.religiousDate = religiousDate;
        this.hour = hour;
        this.date = date;
    }
}
