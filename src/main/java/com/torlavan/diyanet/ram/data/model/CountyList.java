/*
 * Serializable wrapper that carries a list of LocationModel items as one object.
 */
package com.torlavan.diyanet.ram.data.model;

import java.io.Serializable;
import java.util.List;

public class CountyList implements Serializable {

    public List<LocationModel> items;

    public CountyList(List<LocationModel> items) {
        this.items = items;
    }
}
