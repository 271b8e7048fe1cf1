/*
 * Gson root model of the session payload: the app config, the domain settings, new-version info,
 * an expiry value and the "dtoken" string. Callers walk the nested getters from here to reach
 * every other config model.
 */
package com.peltavex.megaplay.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Session {

    @SerializedName("config")
    @Expose
    private AppConfig config;

    @SerializedName("domain")
    @Expose
    private DomainConfig domain;

    @SerializedName("new_version")
    @Expose
    private VersionInfo newVersion;

    /**
     * Primitive int, so a missing "time_expire" reads as 0 rather than null.
     */
    @SerializedName("time_expire")
    @Expose
    private int timeExpire;

    /**
     * Read from the JSON key "dtoken" but exposed as getAccessToken().
     */
    @SerializedName("dtoken")
    @Expose
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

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
