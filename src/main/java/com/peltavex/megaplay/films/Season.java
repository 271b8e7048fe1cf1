/*
 * Holds one season of a film, either parsed from JSON by Gson or built by hand through its
 * setters, which cover the id, name, poster, release text and released episode count.
 */
package com.peltavex.megaplay.films;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Season {

    @Expose
    @SerializedName("film_id")
    private Integer filmId;
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("num")
    private Integer num;
    @Expose
    @SerializedName("poster")
    private String poster;
    /**
     * Kept as raw text, and nothing in this class parses it into a date.
     */
    @Expose
    @SerializedName("released")
    private String released;
    /**
     * Kept apart from eps below, and both stay null when their JSON key is missing.
     */
    @Expose
    @SerializedName("released_eps_count")
    private Integer releasedEpsCount;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("tmdb_id")
    private Integer tmdbId;
    @Expose
    @SerializedName("eps")
    private Integer eps;

    /**
     * Carries none of the annotations the mapped fields have, and is written only through
     * setOverview; no getter reads it back.
     */
    private String overview;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }

    public String getReleased() {
        return released;
    }

    public Integer getReleasedEpsCount() {
        return releasedEpsCount;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setReleased(String released) {
        this.released = released;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public void setReleasedEpsCount(Integer releasedEpsCount) {
        this.releasedEpsCount = releasedEpsCount;
    }
}
