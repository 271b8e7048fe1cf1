/*
 * Gson envelope whose "data" array becomes a list of Film objects.
 */
package com.peltavex.megaplay.film;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilmListResponse {

    @SerializedName("data")
    @Expose
    private List<Film> data = null;

    public List<Film> getData() {
        return data;
    }
}
