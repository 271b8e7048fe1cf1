package com.peltavex.megaplay.config;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

/**
 * Ipvchecker has no getter, so only fanpage and twitter can be read from outside.
 */
public class SocialLinks {

    @c_2("fanpage")
    @a_2
    private String fanpage;

    @c_2("ipvchecker")
    @a_2
    private String ipvchecker;

    @c_2("twitter")
    @a_2
    private String twitter;

    public String getFanpage() {
        return fanpage;
    }

    public String getTwitter() {
        return twitter;
    }
}
