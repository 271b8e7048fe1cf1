package com.peltavex.megaplay.config;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

/**
 * This has the same shape as MovieDomain, and getDomain() returns null until the field is set.
 */
public class VideoDomain {

    @c_2("domain")
    @a_2
    private String domain;

    public String getDomain() {
        return domain;
    }
}
