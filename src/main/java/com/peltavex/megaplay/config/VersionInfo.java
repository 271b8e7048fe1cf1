package com.peltavex.megaplay.config;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

/**
 * Code has no accessor, so only url can be read from outside this class.
 */
public class VersionInfo {

    @a_2
    @c_2("code")
    private Integer code;

    @a_2
    @c_2("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
