/*
 * Film-to-genre link record holding a film id and a genre id from JSON.
 */
package com.peltavex.megaplay.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilmGenre {

    @Expose
    @SerializedName("film_id")
    private Integer filmId;

    @Expose
    @SerializedName("genre_id")
    private Integer genreId;

}
