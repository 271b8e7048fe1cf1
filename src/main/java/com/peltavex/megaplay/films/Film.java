/*
 * Holds one film as Gson parses it from JSON, including its seasons, episodes, videos and genres
 * as nested lists, and lets code build one by hand through setters. Several setters are named
 * differently from the field they write, so setVoteAverage fills imdb and setBackdropPath fills
 * cover, and the getters then read those same fields. List fields start null and stay null when
 * the JSON lacks their key.
 */
package com.peltavex.megaplay.films;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Film {

    @Expose
    @SerializedName("category_id")
    private Integer categoryId;
    /**
     * Each list field such as this one holds the object Gson built or a caller set, and its getter
     * hands out that same list.
     */
    @Expose
    @SerializedName("backdrops")
    private List<String> backdrops = null;
    @Expose
    @SerializedName("cover")
    private String cover;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("imdb")
    private String imdb;
    @Expose
    @SerializedName("imdb_id")
    private String imdbId;
    @Expose
    @SerializedName("status_ongoing")
    private String statusOngoing;

    @Expose
    @SerializedName("fix")
    private Integer fix;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("old_name")
    private String oldName;

    @Expose
    @SerializedName("posters")
    private List<String> posters = null;
    @Expose
    @SerializedName("rating")
    private Integer rating;
    /**
     * Typed as Object, so it holds whatever JSON value type arrives, for example a String, or a
     * Double for a number.
     */
    @Expose
    @SerializedName("runtime")
    private Object runtime;
    @Expose
    @SerializedName("sort")
    private Long sort;
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("episodes")
    private List<Episode> episodes = null;


    @Expose
    @SerializedName("seasons")
    private List<Season> seasons = null;

    @Expose
    @SerializedName("thumb")
    private String thumb;

    @Expose
    @SerializedName("tmdb_id")
    private String tmdbId;

    @Expose
    @SerializedName("tmdb_rating")
    private Integer tmdbRating;
    @Expose
    @SerializedName("tmdb_score")
    private String tmdbScore;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("videos")
    private List<Video> videos = null;
    @Expose
    @SerializedName("year")
    private String year;
    @Expose
    @SerializedName("genres")
    private List<Genre> genres = null;

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCategoryId() {
        return categoryId;
    }


    public String getCover() {
        // A null cover and an empty cover both come back as "", so callers never get null here;
        // setBackdropPath(null) followed by getCover() gives "".
        return TextUtils.isEmpty(cover) ? "" : cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes thumb, the same field getThumb reads, not a separate poster path.
     */
    public void setPosterPath(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Writes year, which getYear returns unchanged.
     */
    public void setReleaseDate(String year) {
        this.year = year;
    }

    public Long getId() {
        return id;
    }

    public String getImdb() {
        return imdb;
    }

    public String getImdbId() {
        return imdbId;
    }

    public String getName() {
        return name;
    }

    public String getOldName() {
        return oldName;
    }

    /**
     * Returns the stored list itself, which is null when neither the JSON nor setPosters supplied
     * one.
     */
    public List<String> getPosters() {
        return posters;
    }


    public Object getRuntime() {
        return runtime;
    }


    public List<Season> getSeasons() {
        return seasons;
    }

    public String getThumb() {
        // Same rule as getCover: a null or empty thumb gives "".
        return TextUtils.isEmpty(thumb) ? "" : thumb;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public String getYear() {
        return year;
    }

    /**
     * Writes categoryId, which getCategoryId returns.
     */
    public void setType(Integer categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Writes description, read back by getDescription.
     */
    public void setOverview(String description) {
        this.description = description;
    }

    /**
     * Stores the given text in imdb, so getImdb returns it, while imdbId is left as it was.
     */
    public void setVoteAverage(String imdb) {
        this.imdb = imdb;
    }

    public String getDescription() {
        return description;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public void setBackdropPath(String cover) {
        this.cover = cover;
    }

    /**
     * Writes rating, which has no getter in this class.
     */
    public void setVoteCount(Integer rating) {
        this.rating = rating;
    }

    public void setPosters(List<String> posters) {
        this.posters = posters;
    }


    public void setSeasons(List<Season> seasons) {
        this.seasons = seasons;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public void setRuntime(Object runtime) {
        this.runtime = runtime;
    }

    public void setGenres(List<Genre> genres) {
        this.genres = genres;
    }

    public List<String> getBackdrops() {
        return backdrops;
    }

    public void setBackdrops(List<String> backdrops) {
        this.backdrops = backdrops;
    }
}
