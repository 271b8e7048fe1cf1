package com.peltavex.megaplay.film;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

import java.util.List;

public class FilmListResponse {

    /**
     * This starts as null, so getData() may return null rather than an empty list.
     */
    @c_2("data")
    @a_2
    private List<Film> data = null;

    public List<Film> getData() {
        return data;
    }
}
