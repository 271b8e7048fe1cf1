/*
 * Outer Gson envelope of a film search reply, whose only field holds the FilmPage under the data
 * key.
 */
package com.peltavex.megaplay.api.films;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilmSearchResponse {

    @Expose
    @SerializedName("data")
    private FilmPage data;

    public FilmSearchResponse() {
    }

    public FilmPage getData() {
        return data;
    }
}
