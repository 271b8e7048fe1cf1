package com.peltavex.megaplay.config;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

public class Session {

    @c_2("config")
    @a_2
    private AppConfig config;

    @c_2("domain")
    @a_2
    private DomainConfig domain;

    @c_2("new_version")
    @a_2
    private VersionInfo newVersion;

    /**
     * This is a primitive int, so it reads 0 when never assigned, while the object fields beside
     * it read null.
     */
    @c_2("time_expire")
    @a_2
    private int timeExpire;

    @c_2("dtoken")
    @a_2
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The getters return the nested objects as stored, so any of them may be null and chained
     * calls need a null check at each step.
     */
    public AppConfig getConfig() {
        return config;
    }

    public DomainConfig getDomain() {
        return domain;
    }

    public VersionInfo getNewVersion() {
        return newVersion;
    }

    public int getTimeExpire() {
        return timeExpire;
    }
}
