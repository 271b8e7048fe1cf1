package com.peltavex.megaplay.config;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

/**
 * The domain is not validated here, and getDomain() returns null until it is set.
 */
public class MovieDomain {

    @c_2("domain")
    @a_2
    private String domain;

    public String getDomain() {
        return domain;
    }
}
