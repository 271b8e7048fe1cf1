/*
 * Movie details mapped by Gson, including nested genres, an image collection and a videos
 * response. Fields are only read after parsing, since no setters exist.
 */
package com.peltavex.megaplay.tmdb.movie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavex.megaplay.api.sources.SourceResponse;
import com.peltavex.megaplay.tmdb.genre.Genre;
import com.peltavex.megaplay.tmdb.image.ImageCollection;

import java.util.List;

public class MovieDetails {

    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * The release date is kept as the raw JSON string; nothing here parses it.
     */
    @Expose
    @SerializedName("release_date")
    private String releaseDate;
    /**
     * runtime is an Integer, so a missing or null value stays null and must be checked before
     * unboxing. voteCount and voteAverage are primitives and default to 0.
     */
    @Expose
    @SerializedName("runtime")
    private Integer runtime;
    @Expose
    @SerializedName("overview")
    private String overview;
    /**
     * Poster and backdrop paths are stored as given and may be null.
     */
    @Expose
    @SerializedName("poster_path")
    private String posterPath;
    @Expose
    @SerializedName("backdrop_path")
    private String backdropPath;
    @Expose
    @SerializedName("vote_count")
    private int voteCount;
    @Expose
    @SerializedName("vote_average")
    private double voteAverage;
    /**
     * genres, images and videos stay null when their keys are absent from the response.
     */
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

    public String getTitle() {
        return title;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public Integer getRuntime() {
        return runtime;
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
