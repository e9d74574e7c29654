/*
 * Serializable wrapper that holds a list of DailyTime entries as one object.
 */
package com.torlavan.diyanet.ram.data.model;

import java.io.Serializable;
import java.util.List;

public class DailyTimeList implements Serializable {

    public List<DailyTime> items;

    public DailyTimeList(List<DailyTime> items) {
        this.items = items;
    }
}
