/*
 * Response envelope whose data key holds one page of movies, read through getData.
 */
package com.peltavex.megaplay.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataResponse {

    @Expose
    @SerializedName("data")
    private MoviePage data;

    public MoviePage getData() {
        return data;
    }
}
