/*
 * Serializable place entry with an id, a local name, an English name and an optional parent name.
 * toString returns the name, so any list of these shows the names.
 */
package com.torlavan.diyanet.ram.data.model;

import java.io.Serializable;

public class LocationModel implements Serializable {

    public long id;

    public String name;

    public String nameEn;

    public String parentName;

    /**
     * parentName stays null with this constructor.
     */
    public LocationModel(long id, String name, String nameEn) {
        this.id = id;
        this.name = name;
        this.nameEn = nameEn;
    }

    public LocationModel(long id, String name, String nameEn, String parentName) {
        this.id = id;
        this.name = name;
        this.nameEn = nameEn;
        this.parentName = parentName;
    }

    /**
     * Sets only the name, so id stays 0 and the other strings stay null.
     */
    public LocationModel(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

}
