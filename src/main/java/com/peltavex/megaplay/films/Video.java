/*
 * Holds one video attached to a film, either parsed from JSON or built by hand.
 */
package com.peltavex.megaplay.films;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {

    @Expose
    @SerializedName("film_id")
    private Integer filmId;
    /**
     * The id is a String here, unlike the numeric ids of Film, Season, Episode and Genre.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("path")

    private String path;
    @Expose
    @SerializedName("site")
    private String site;
    @Expose
    @SerializedName("type")
    private String type;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes path, so getPath returns the value passed here; there is no field named key.
     */
    public void setKey(String path) {
        this.path = path;
    }
}
