/*
 * Gson model for one episode entry of a season's "episodes" array, with a local watched flag that
 * the app sets after parsing.
 */
package com.peltavex.megaplay.episode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Episode {

    /**
     * Declared Object, so Gson stores whatever JSON type arrives: null, a String, a Double or a
     * map for an object.
     */
    @SerializedName("air_date")
    @Expose
    private Object airDate;

    /**
     * The numeric fields are boxed, so any key absent from the JSON leaves null, and unboxing
     * getNum() or getSeason() would then throw.
     */
    @SerializedName("film_id")
    @Expose
    private Integer filmId;

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("key_map")
    @Expose
    private String keyMap;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("num")
    @Expose
    private Integer num;

    @SerializedName("season")
    @Expose
    private Integer season;

    @SerializedName("season_id")
    @Expose
    private Integer seasonId;

    @SerializedName("sort")
    @Expose
    private Integer sort;

    @SerializedName("status")
    @Expose
    private Integer status;

    private boolean isWatched;

    public Integer getId() {
        return id;
    }

    public String getKeyMap() {
        return keyMap;
    }

    public String getName() {
        return name;
    }

    public Integer getNum() {
        return num;
    }

    public Integer getSeason() {
        return season;
    }

    public Integer getSeasonId() {
        return seasonId;
    }

    public boolean isWatched() {
        return isWatched;
    }

    public void setIsWatched(boolean isWatched) {
        this.isWatched = isWatched;
    }
}
