package com.peltavex.megaplay.api.films;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

public class FilmSearchResponse {

    @a_2
    @c_2("data")
    private FilmPage data;

    public FilmSearchResponse() {
    }

    /**
     * May return null; check it before reading the page.
     */
    public FilmPage getData() {
        return data;
    }
}
