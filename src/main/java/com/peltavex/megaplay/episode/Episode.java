package com.peltavex.megaplay.episode;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

public class Episode {

    /**
     * The type of airDate is Object, so its concrete type is not fixed here. Cast it only after an
     * instanceof check.
     */
    @c_2("air_date")
    @a_2
    private Object airDate;

    @c_2("film_id")
    @a_2
    private Integer filmId;

    @c_2("id")
    @a_2
    private Integer id;

    @c_2("key_map")
    @a_2
    private String keyMap;

    @c_2("name")
    @a_2
    private String name;

    @c_2("num")
    @a_2
    private Integer num;

    @c_2("season")
    @a_2
    private Integer season;

    @c_2("season_id")
    @a_2
    private Integer seasonId;

    @c_2("sort")
    @a_2
    private Integer sort;

    @c_2("status")
    @a_2
    private Integer status;

    private boolean isWatched;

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

    public Integer getSeason() {
        return season;
    }

    public Integer getSeasonId() {
        return seasonId;
    }

    public boolean isWatched() {
        return isWatched;
    }

    public void setIsWatched(boolean isWatched) {
        this.isWatched = isWatched;
    }
}
