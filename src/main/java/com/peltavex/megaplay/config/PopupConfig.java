/*
 * Gson model for the "popup" object: a numeric id with type, action, title and message strings,
 * each read through a getter.
 */
package com.peltavex.megaplay.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PopupConfig {

    /**
     * Boxed Integer, so an absent "id" gives null, and comparing getId() with an int would throw a
     * NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("msg")
    @Expose
    private String msg;

    public String getAction() {
        return action;
    }

    public Integer getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
