/*
 * Serializable snapshot of a country, city and county choice, kept with the option lists they came
 * from and their positions in those lists. This way the choice and its lists travel together as
 * one object.
 */
package com.torlavan.diyanet.ram.data.model;

import java.io.Serializable;
import java.util.List;

public class FeastPrayerCacheModel implements Serializable {

    public LocationModel country;

    public LocationModel city;

    public LocationModel county;

    public List<LocationModel> countries;

    public List<LocationModel> cities;

    public List<LocationModel> counties;

    /**
     * Each position is meant to index its matching list, such as countryPosition into countries.
     * The constructor stores the values as given, without checking them.
     */
    public int countryPosition;

    public int cityPosition;

    public int countyPosition;

    public FeastPrayerCacheModel(LocationModel country, LocationModel city, LocationModel county, List<LocationModel> countries, List<LocationModel> cities, List<LocationModel> counties, int countryPosition, int cityPosition, int countyPosition) {
        this.country = country;
        this.city = city;
        this.county = county;
        this.countries = countries;
        this.cities = cities;
        this.counties = counties;
        this.countryPosition = countryPosition;
        this.cityPosition = cityPosition;
        this.countyPosition = countyPosition;
    }
}
