/*
 * A LocationModel with an added isSelected flag, which starts false until a caller sets it.
 */
package com.torlavan.diyanet.ram.data.model;

public class CountyModel extends LocationModel {

    public boolean isSelected;

    public CountyModel(long id, String name, String nameEn, String parentName) {
        super(id, name, nameEn, parentName);
    }

}
