package com.peltavex.megaplay.tmdb.movielist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Movies carry title and release_date, TV shows name and first_air_date; both fill the same fields.
 */
public class MovieListItem {

    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("poster_path")
    private String posterPath;
    @Expose
    @SerializedName(value = "title", alternate = {"name"})
    private String title;
    @Expose
    @SerializedName(value = "release_date", alternate = {"first_air_date"})
    private String releaseDate;

    public long getId() {
        return id;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public String getTitle() {
        return title;
    }

    public String getReleaseDate() {
        return releaseDate;
    }
}
