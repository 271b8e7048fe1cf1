/*
 * Wraps the film detail payload found under the JSON key "data", so Gson can unpack it into a
 * FilmDetail.
 */
package com.peltavex.megaplay.films;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailResponse {

    @Expose
    @SerializedName("data")
    private FilmDetail data;

    public FilmDetail getData() {
        return data;
    }

    public void setData(FilmDetail data) {
        this.data = data;
    }
}
