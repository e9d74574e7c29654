/*
 * Serializable holder whose items list carries the VerseModel entries.
 */
package com.torlavan.diyanet.ram.data.model;

import java.io.Serializable;
import java.util.List;

public class VerseMainModel implements Serializable {

    public List<VerseModel> items;

}
