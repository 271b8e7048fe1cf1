/*
 * Gson model wrapping the single "domain" string from the "movie" object.
 */
package com.peltavex.megaplay.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MovieDomain {

    @SerializedName("domain")
    @Expose
    private String domain;

    public String getDomain() {
        return domain;
    }
}
