/*
 * Gson reads the "genres" array into the list; the list stays null when the key is absent.
 */
package com.peltavex.megaplay.tmdb.genre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GenreList {

    @Expose
    @SerializedName("genres")
    private List<Genre> genres = null;

    public List<Genre> getGenres() {
        return genres;
    }
}
