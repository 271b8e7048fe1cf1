package com.peltavex.megaplay.api.films;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

/**
 * Every getter may return null, since nothing here assigns the fields; id and name have no getter.
 */
public class FilmSummary {
    @a_2
    @c_2("id")
    private Integer id;
    @a_2
    @c_2("name")
    private String name;

    @a_2
    @c_2("category_id")
    private Integer categoryId;
    @a_2
    @c_2("imdb_id")
    private String imdbId;
    @a_2
    @c_2("thumb")
    private String thumb;
    @a_2
    @c_2("year")
    private String year;

    public FilmSummary() {
    }


    public Integer getCategoryId() {
        return categoryId;
    }


    public String getImdbId() {
        return imdbId;
    }

    public String getThumb() {
        return thumb;
    }


    /**
     * The year is held as a String, not a number.
     */
    public String getYear() {
        return year;
    }


}
