/*
 * Keeps the six daily prayer time strings and the hegira date for one day. The date string is not
 * stored; at construction it is only parsed, together with the imsak and aksam hours, into epoch
 * milliseconds.
 */
package com.torlavan.diyanet.ram.data.model;

import com.torlavan.diyanet.ram.util.DateUtils;

import java.io.Serializable;
import java.util.Date;

public class TimeTableModel implements Serializable {

    public String imsak;

    public String gunes;

    public String ogle;

    public String ikindi;

    public String aksam;

    public String yatsi;

    public String hegiraDate;

    public long imsakTime;

    public long aksamTime;

    public long time;

    public TimeTableModel(String imsak, String gunes, String ogle, String ikindi, String aksam, String yatsi, String hegiraDate, String date) {
        this.imsak = imsak;
        this.gunes = gunes;
        this.ogle = ogle;
        this.ikindi = ikindi;
        this.aksam = aksam;
        this.yatsi = yatsi;
        this.hegiraDate = hegiraDate;

        try {
            Date operation = DateUtils.inputFormat.parse(date);

            this.time = operation.getTime();

            // The hour comes first, then a space and the date, the layout inputHourFormat must
            // read. The other four hours are never parsed here.
            final String imsakDate = imsak + " " + date;
            this.imsakTime = DateUtils.inputHourFormat.parse(imsakDate).getTime();

            final String aksamDate = aksam + " " + date;
            this.aksamTime = DateUtils.inputHourFormat.parse(aksamDate).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
