package com.peltavex.megaplay.api.films;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

import java.util.List;

/**
 * Only currentPage, data and lastPage are exposed; the other paging fields are stored but never
 * read here.
 */
public class FilmPage {

    @a_2
    @c_2("current_page")
    private Integer currentPage;
    @a_2
    @c_2("data")
    private List<EpisodeItem> data = null;
    @a_2
    @c_2("from")
    private Integer from;
    @a_2
    @c_2("last_page")
    private Integer lastPage;
    @a_2
    @c_2("next_page_url")
    private String nextPageUrl;
    @a_2
    @c_2("path")
    private String path;
    @a_2
    @c_2("per_page")
    private String perPage;
    @a_2
    @c_2("prev_page_url")
    private Object prevPageUrl;
    @a_2
    @c_2("to")
    private Integer to;
    @a_2
    @c_2("total")
    private Integer total;

    public FilmPage() {
    }


    public Integer getCurrentPage() {
        return currentPage;
    }


    /**
     * Starts as null, not an empty list; check it before iterating.
     */
    public List<EpisodeItem> getData() {
        return data;
    }


    public Integer getLastPage() {
        return lastPage;
    }

}
