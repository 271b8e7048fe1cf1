package com.peltavex.megaplay.config;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

public class PlayerConfig {

    /**
     * The field is named _package because package is a Java keyword. getPackage() exposes it.
     */
    @c_2("package")
    @a_2
    private String _package;

    @c_2("activity")
    @a_2
    private String activity;

    @c_2("msg")
    @a_2
    private String msg;

    /**
     * Require is a Boolean, so getRequire() may return null. Unboxing it directly throws
     * NullPointerException.
     */
    @c_2("require")
    @a_2
    private Boolean require;

    @c_2("title")
    @a_2
    private String title;

    @c_2("url")
    @a_2
    private String url;

    /**
     * Versioncode is an Integer as well and needs the same null check before any numeric
     * comparison.
     */
    @c_2("versioncode")
    @a_2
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
