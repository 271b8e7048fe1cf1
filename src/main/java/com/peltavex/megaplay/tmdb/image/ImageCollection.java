/*
 * Image sets read by Gson: backdrops become ImageData, and posters become ImageDetails, which adds
 * no fields. Either list stays null when its key is missing.
 */
package com.peltavex.megaplay.tmdb.image;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageCollection {

    @Expose
    @SerializedName("backdrops")
    private List<ImageData> backdrops = null;
    @Expose
    @SerializedName("posters")
    private List<ImageDetails> posters = null;

    public List<ImageData> getBackdrops() {
        return backdrops;
    }

    public List<ImageDetails> getPosters() {
        return posters;
    }
}
