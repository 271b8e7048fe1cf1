/*
 * Gson model for the "player" object: package and activity names, title, message, URL, a version
 * number and a required flag.
 */
package com.peltavex.megaplay.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayerConfig {

    @SerializedName("package")
    @Expose
    private String _package;

    @SerializedName("activity")
    @Expose
    private String activity;

    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * Boxed, so it is null when the key is absent; testing getRequire() directly in an if would
     * throw a NullPointerException.
     */
    @SerializedName("require")
    @Expose
    private Boolean require;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Also boxed: comparing it with an int unboxes it and fails on null.
     */
    @SerializedName("versioncode")
    @Expose
    private Integer versioncode;

    public String getActivity() {
        return activity;
    }

    public String getMsg() {
        return msg;
    }

    public String getPackage() {
        return _package;
    }

    public Boolean getRequire() {
        return require;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public Integer getVersioncode() {
        return versioncode;
    }
}
