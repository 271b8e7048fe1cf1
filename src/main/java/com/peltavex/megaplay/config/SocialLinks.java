/*
 * Gson model for the "settings" object: "fanpage", "twitter" and "ipvchecker" strings.
 */
package com.peltavex.megaplay.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialLinks {

    @SerializedName("fanpage")
    @Expose
    private String fanpage;

    /**
     * Filled from JSON like the others; getFanpage and getTwitter return the other two.
     */
    @SerializedName("ipvchecker")
    @Expose
    private String ipvchecker;

    @SerializedName("twitter")
    @Expose
    private String twitter;

    public String getFanpage() {
        return fanpage;
    }

    public String getTwitter() {
        return twitter;
    }
}
