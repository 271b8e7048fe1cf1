/*
 * Holds what DetailResponse carries under "data": the Film under key "film" and a list of other
 * Movie entries under "others", which stays null if that key is absent.
 */
package com.peltavex.megaplay.films;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavex.megaplay.models.response.Movie;

import java.util.List;

public class FilmDetail {

    @Expose
    @SerializedName("film")
    private Film film;
    @Expose
    @SerializedName("others")
    private List<Movie> others = null;

    public Film getFilm() {
        return film;
    }

    public List<Movie> getOthers() {
        return others;
    }

    public void setFilm(Film film) {
        this.film = film;
    }
}
