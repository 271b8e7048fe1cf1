/*
 * Gson envelope whose "data" object is parsed as one Season.
 */
package com.peltavex.megaplay.episode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EpisodeResponse {

    @SerializedName("data")
    @Expose
    private Season data;

    public Season getData() {
        return data;
    }
}
