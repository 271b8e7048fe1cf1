/*
 * Holds one episode as Gson parses it from JSON, with getters only for its id and key map.
 */
package com.peltavex.megaplay.films;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Episode {

    /**
     * Object-typed fields such as this one take whatever JSON value arrives, so Gson may store a
     * String, a Double, a map or null.
     */
    @Expose
    @SerializedName("air_date")
    private Object airDate;
    @Expose
    @SerializedName("film_id")
    private Integer filmId;
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("key_map")
    private String keyMap;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("num")
    private Object num;
    @Expose
    @SerializedName("season")
    private Object season;
    @Expose
    @SerializedName("season_id")
    private Object seasonId;
    @Expose
    @SerializedName("sort")
    private Integer sort;
    @Expose
    @SerializedName("status")
    private Integer status;

    public Integer getId() {
        return id;
    }

    public String getKeyMap() {
        return keyMap;
    }
}
