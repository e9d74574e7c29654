/*
 * Plain holder pairing a display name and package name with an int resource id, all set by the
 * constructor.
 */
package com.torlavan.diyanet.ram.data.model;

public class AppModel {

    public int resId;

    public String name;

    public String packageName;

    public AppModel(int resId, String name, String packageName) {
        this.resId = resId;
        this.name = name;
        this.packageName = packageName;
    }
}
