/*
 * Gson model of the short film record nested in each EpisodeItem, carrying the name, category id,
 * IMDb id, thumbnail and year read from JSON.
 */
package com.peltavex.megaplay.api.films;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every getter may return null, since nothing here assigns the fields; id has no getter.
 */
public class FilmSummary {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("category_id")
    private Integer categoryId;
    @Expose
    @SerializedName("imdb_id")
    private String imdbId;
    @Expose
    @SerializedName("thumb")
    private String thumb;
    /**
     * Kept as a String, so a numeric JSON year arrives as its text, for example "2019".
     */
    @Expose
    @SerializedName("year")
    private String year;

    public FilmSummary() {
    }


    public Integer getCategoryId() {
        return categoryId;
    }


    public String getImdbId() {
        return imdbId;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }


    public String getYear() {
        return year;
    }


}
