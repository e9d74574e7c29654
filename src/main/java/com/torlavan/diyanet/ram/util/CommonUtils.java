/*
 * Holds an analytics key string and fixed numeric location ids named after countries and cities.
 */
package com.torlavan.diyanet.ram.util;

public class CommonUtils {

    public static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";

    public static final int TURKEY_ID = 2;
    public static final int ISTANBUL_ID = 539;
    public static final int ANKARA_ID = 506;
    public static final int IZMIR_ID = 540;
    public static final int ABD_ID = 33;
    public static final int CANADA_ID = 52;
}
