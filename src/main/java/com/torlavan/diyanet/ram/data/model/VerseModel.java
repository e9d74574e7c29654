/*
 * Serializable verse record with text, source, key and date, all kept as plain strings.
 */
package com.torlavan.diyanet.ram.data.model;

import java.io.Serializable;

public class VerseModel implements Serializable {

    public String verse;

    public String source;

    public String key;

    public String date;

}
