package com.peltavex.megaplay.api.films;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

public class EpisodeItem {

    @a_2
    @c_2("air_date")
    private Object airDate;
    @a_2
    @c_2("film")
    private FilmSummary film;
    @a_2
    @c_2("film_id")
    private Long filmId;
    @a_2
    @c_2("id")
    private Integer id;
    @a_2
    @c_2("key_map")
    private String keyMap;
    @a_2
    @c_2("name")
    private String name;
    @a_2
    @c_2("num")
    private Integer num;
    /**
     * This is a primitive int, so it reads 0 when unset, unlike the nullable Integer and Long
     * fields.
     */
    @a_2
    @c_2("season")
    private int season;
    @a_2
    @c_2("season_id")
    private Long seasonId;
    @a_2
    @c_2("sort")
    private Integer sort;
    @a_2
    @c_2("status")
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

    /**
     * Boxed getters return null when unset, and unboxing that into an int throws
     * NullPointerException.
     */
    public Integer getNum() {
        return num;
    }

    public int getSeason() {
        return season;
    }


}
