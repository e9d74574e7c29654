/*
 * Holds one day's imsak and aksam hour text with the hegira and calendar date. At construction it
 * parses the date and both hours with DateUtils formats into epoch milliseconds.
 */
package com.torlavan.diyanet.ram.data.model;

import com.torlavan.diyanet.ram.util.DateUtils;

import java.io.Serializable;
import java.util.Date;

public class DailyTime implements Serializable {

    public String imsak;

    public String aksam;

    public String hegiraDate;

    public String date;

    public long imsakTime;

    public long aksamTime;

    public long time;

    public DailyTime(String imsak, String aksam, String hegiraDate, String date) {
        this.imsak = imsak;
        this.aksam = aksam;
        this.hegiraDate = hegiraDate;
        this.date = date;

        try {
            Date operation = DateUtils.inputFormat.parse(date);

            this.time = operation.getTime();

            // Joins the hour, a space and the date, in that order, so inputHourFormat must read
            // that layout.
            final String imsakDate = imsak + " " + date;
            this.imsakTime = DateUtils.inputHourFormat.parse(imsakDate).getTime();

            final String aksamDate = aksam + " " + date;
            this.aksamTime = DateUtils.inputHourFormat.parse(aksamDate).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
