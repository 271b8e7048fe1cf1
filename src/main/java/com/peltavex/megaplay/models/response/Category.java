/*
 * Category id and name read from JSON and nested inside Movie under category.
 */
package com.peltavex.megaplay.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;

}
