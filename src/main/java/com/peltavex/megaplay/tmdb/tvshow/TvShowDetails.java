/*
 * Holds one TV show's details as Gson reads them from TMDB JSON. Each field is bound to its
 * snake_case key by @SerializedName and marked @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation still fills it. There are no setters: Gson writes the
 * private fields by reflection, and callers only read them through the getters.
 */
package com.peltavex.megaplay.tmdb.tvshow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavex.megaplay.api.sources.SourceResponse;
import com.peltavex.megaplay.tmdb.genre.Genre;
import com.peltavex.megaplay.tmdb.image.ImageCollection;
import com.peltavex.megaplay.tmdb.season.Season;

import java.util.List;

public class TvShowDetails {

    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("first_air_date")
    private String firstAirDate;
    /**
     * Stays null when the JSON has no "seasons" key, and getSeasons hands out this same list
     * rather than a copy.
     */
    @Expose
    @SerializedName("seasons")
    private List<Season> seasons = null;
    @Expose
    @SerializedName("overview")
    private String overview;
    @Expose
    @SerializedName("poster_path")
    private String posterPath;
    @Expose
    @SerializedName("backdrop_path")
    private String backdropPath;
    /**
     * A missing key leaves a primitive at 0 or 0.0, so a show with no votes and a response without
     * the field look the same.
     */
    @Expose
    @SerializedName("vote_count")
    private int voteCount;
    @Expose
    @SerializedName("vote_average")
    private double voteAverage;
    @Expose
    @SerializedName("genres")
    private List<Genre> genres = null;
    @Expose
    @SerializedName("images")
    private ImageCollection images;
    @Expose
    @SerializedName("videos")
    private SourceResponse videos;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirstAirDate() {
        return firstAirDate;
    }

    public List<Season> getSeasons() {
        return seasons;
    }

    public String getOverview() {
        return overview;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public String getBackdropPath() {
        return backdropPath;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public double getVoteAverage() {
        return voteAverage;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public ImageCollection getImages() {
        return images;
    }

    public SourceResponse getVideos() {
        return videos;
    }
}
