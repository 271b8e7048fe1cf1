package com.peltavex.megaplay.episode;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

import java.util.List;

public class Season {

    /**
     * This starts as null rather than empty, so check getEpisodes() before iterating.
     */
    @c_2("episodes")
    @a_2
    private List<Episode> episodes = null;

    @c_2("eps")
    @a_2
    private Integer eps;

    @c_2("film_id")
    @a_2
    private Integer filmId;

    @c_2("id")
    @a_2
    private Integer id;

    @c_2("name")
    @a_2
    private String name;

    @c_2("num")
    @a_2
    private Integer num;

    @c_2("poster")
    @a_2
    private String poster;

    @c_2("released")
    @a_2
    private String released;

    @c_2("released_eps_count")
    @a_2
    private Integer releasedEpsCount;

    @c_2("status")
    @a_2
    private String status;

    @c_2("tmdb_id")
    @a_2
    private Integer tmdbId;

    public List<Episode> getEpisodes() {
        return episodes;
    }
}
