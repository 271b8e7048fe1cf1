/*
 * Movie record read from JSON, with lists of related movies and seasons and a discovery type that
 * the app sets through setters. Two getters adjust their values: getThumb never returns null, and
 * getReleaseYear derives the year from release_date when present and falls back to year otherwise.
 */
package com.peltavex.megaplay.models.response;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavex.megaplay.films.Season;

import java.util.List;

public class Movie {

    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("year")
    private String year;
    @Expose
    @SerializedName("release_date")
    private String releaseDate;
    @Expose
    @SerializedName("category_id")
    private Integer categoryId;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("thumb")
    private String thumb;
    @Expose
    @SerializedName("category")
    private Category category;

    private List<Movie> others;

    private List<Season> seasons;

    private int discoveryType;


    public void setId(Long id) {
        this.id = id;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Movie> getOthers() {
        return others;
    }

    public List<Season> getSeasons() {
        return seasons;
    }

    public String getThumb(){
        // Returns "" for a null or empty thumb, so callers never get null.
        return !TextUtils.isEmpty(thumb) ? thumb : "";
    }

    public String getReleaseYear() {
        // Takes the text before the first dash, e.g. "2019-05-01" gives "2019"; with no release
        // date the raw year is returned, which may be null.
        return !TextUtils.isEmpty(releaseDate) ? releaseDate.split("-")[0] : year;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDiscoveryType() {
        return discoveryType;
    }

    public void setYear(String year) {
        this.year = year;
        // Setting releaseDate too means getReleaseYear returns this value, e.g. setYear("2020")
        // gives "2020".
        this.releaseDate = year;
    }

    public Integer getCategoryId(){
        return categoryId;
    }

    public void setSeasons(List<Season> seasons) {
        this.seasons = seasons;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setDiscoveryType(int discoveryType) {
        this.discoveryType = discoveryType;
    }

    public void setOthers(List<Movie> others) {
        this.others = others;
    }
}
