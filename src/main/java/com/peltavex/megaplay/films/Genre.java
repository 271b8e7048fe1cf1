/*
 * Holds one genre as Gson reads it from JSON. Only its name can be read or written here, while id,
 * pivot, status and tmdbId are filled by parsing alone.
 */
package com.peltavex.megaplay.films;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavex.megaplay.models.response.FilmGenre;

public class Genre {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("pivot")
    private FilmGenre pivot;
    @Expose
    @SerializedName("status")
    private Object status;
    @Expose
    @SerializedName("tmdb_id")
    private Integer tmdbId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
