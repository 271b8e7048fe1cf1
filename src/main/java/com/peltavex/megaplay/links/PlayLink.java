/*
 * Holds one playable link parsed from JSON, with its cookie and user-agent strings, plus a local
 * flag recording whether the link has been opened.
 */
package com.peltavex.megaplay.links;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayLink {

    @Expose
    @SerializedName("cookie")
    private String cookie;
    @Expose
    @SerializedName("label")
    private String label;

    /**
     * A plain boolean, so it reads false when the JSON omits the key; DownloadLink types the same
     * key as Object.
     */
    @Expose
    @SerializedName("player")
    private boolean player;

    @Expose
    @SerializedName("server")
    private String server;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("userAgent")
    private String userAgent;

    /**
     * Carries no Gson annotations, starts false, and setOpenedLink is its only setter.
     */
    private boolean isOpenedLink = false;

    public String getCookie() {
        return cookie;
    }


    public String getLabel() {
        return label;
    }

    public boolean getPlayer() {
        return player;
    }

    public String getServer() {
        return server;
    }


    public String getType() {
        return type;
    }


    public String getUrl() {
        return url;
    }


    public String getUserAgent() {
        return userAgent;
    }

    public boolean isOpenedLink() {
        return isOpenedLink;
    }

    public void setOpenedLink(boolean openedLink) {
        isOpenedLink = openedLink;
    }
}
