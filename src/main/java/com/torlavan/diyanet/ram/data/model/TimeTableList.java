/*
 * Serializable wrapper that carries a list of TimeTableModel entries together as one object.
 */
package com.torlavan.diyanet.ram.data.model;

import java.io.Serializable;
import java.util.List;

public class TimeTableList implements Serializable {

    public List<TimeTableModel> items;

    public TimeTableList(List<TimeTableModel> items) {
        this.items = items;
    }
}
