package com.torlavan.diyanet.ram.data.model;

import java.io.Serializable;

public class FeastPrayerDateModel implements Serializable {

    public String religiousDate;

    public String hour;

    /**
     * Stored as text, so parse it before any numeric comparison or arithmetic.
     */
    public String dateMillis;

    public FeastPrayerDateModel(String religiousDate, String hour, String dateMillis) {
        this.religiousDate = religiousDate;
        this.hour = hour;
        this.dateMillis = dateMillis;
    }
}
