/*
 * Top-level holder whose items list contains the root BaseFaqModel entries.
 */
package com.torlavan.diyanet.ram.data.model;

import java.util.List;

public class FaqMainModel {

    public List<BaseFaqModel> items;

}
