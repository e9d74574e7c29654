/*
 * Serializable FAQ entry whose JSON keys Gson maps by annotation. Through childs, each entry can
 * hold nested entries of the same type, which forms a tree that isGroup marks.
 */
package com.torlavan.diyanet.ram.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BaseFaqModel implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("isGroup")
    public boolean isGroup;

    @SerializedName("childs")
    public List<BaseFaqModel> childs;

    /**
     * Sets only the title, so content and childs stay null and isGroup stays false.
     */
    public BaseFaqModel(String title) {
        this.title = title;
    }

}
