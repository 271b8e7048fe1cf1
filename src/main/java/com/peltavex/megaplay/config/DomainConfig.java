/*
 * Gson model for the "domain" object, with separate "movie" and "video" sub-objects that each
 * carry one "domain" string.
 */
package com.peltavex.megaplay.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DomainConfig {

    @SerializedName("movie")
    @Expose
    private MovieDomain movie;

    @SerializedName("video")
    @Expose
    private VideoDomain video;

    /**
     * Null if "movie" is absent, so chaining getMovie().getDomain() needs a null check.
     */
    public MovieDomain getMovie() {
        return movie;
    }

    public VideoDomain getVideo() {
        return video;
    }
}
