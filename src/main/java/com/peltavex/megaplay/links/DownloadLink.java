package com.peltavex.megaplay.links;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DownloadLink implements Comparable<DownloadLink> {

    @Expose
    @SerializedName("cookie")
    private String cookie;
    @Expose
    @SerializedName("label")
    private String label;

    @Expose
    @SerializedName("player")
    private Object player;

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

    public String getCookie() {
        return cookie;
    }


    public String getLabel() {
        return label;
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

    // Orders links by the number found in their label (e.g. a resolution).
    @Override
    public int compareTo(DownloadLink o) {
        // Both labels must be non-null and contain a digit, or Integer.valueOf gets "" and throws.
        // All digits are joined, so "1080p" gives 1080 and "720p" gives 720, which sorts
        // ascending, while "4K 60fps" gives 460.
        return Integer.valueOf(getLabel().replaceAll("[^0-9]","")) - Integer.valueOf(o.getLabel().replaceAll("[^0-9]",""));
    }
}
