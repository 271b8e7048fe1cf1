/*
 * Gson model of one episode entry inside a paged film listing, with annotated fields mapped to the
 * named JSON keys and read only through getters. It nests a FilmSummary describing the film the
 * episode belongs to.
 */
package com.peltavex.megaplay.api.films;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EpisodeItem {

    @Expose
    @SerializedName("air_date")
    private Object airDate;
    @Expose
    @SerializedName("film")
    private FilmSummary film;
    @Expose
    @SerializedName("film_id")
    private Long filmId;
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
    private Integer num;
    /**
     * A primitive, so a missing or null season key leaves 0 here, while the boxed fields around it
     * stay null.
     */
    @Expose
    @SerializedName("season")
    private int season;
    @Expose
    @SerializedName("season_id")
    private Long seasonId;
    @Expose
    @SerializedName("sort")
    private Integer sort;
    @Expose
    @SerializedName("status")
    private Integer status;


    public FilmSummary getFilm() {
        return film;
    }

    public Long getFilmId() {
        return filmId;
    }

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

    public int getSeason() {
        return season;
    }


}
