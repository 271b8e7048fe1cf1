/*
 * Gson model for the "new_version" object, carrying a numeric code and a URL.
 */
package com.peltavex.megaplay.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionInfo {

    @Expose
    @SerializedName("code")
    private Integer code;

    @Expose
    @SerializedName("url")
    private String url;

    /**
     * Null when "url" is absent.
     */
    public String getUrl() {
        return url;
    }
}
