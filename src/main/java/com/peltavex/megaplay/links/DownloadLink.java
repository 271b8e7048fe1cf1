package com.peltavex.megaplay.links;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        // The first number of each label counts, so "1080p" gives 1080 and "720p60" gives 720,
        // which sorts ascending; a missing label or one without digits gives 0 and comes first.
        return Integer.compare(labelNumber(getLabel()), labelNumber(o.getLabel()));
    }

    private static int labelNumber(String label) {
        Matcher number = Pattern.compile("[0-9]+").matcher(label == null ? "" : label);
        return number.find() ? Integer.parseInt(number.group()) : 0;
    }
}
