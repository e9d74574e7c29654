/*
 * Serializable pair of title and content strings, both set by the only constructor.
 */
package com.torlavan.diyanet.ram.data.model;

import java.io.Serializable;

public class BaseModel implements Serializable {

    public String title;

    public String content;

    public BaseModel(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
