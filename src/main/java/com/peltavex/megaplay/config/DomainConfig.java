package com.peltavex.megaplay.config;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

/**
 * Either child may be null, so check the intermediate object before calling getDomain().
 */
public class DomainConfig {

    @c_2("movie")
    @a_2
    private MovieDomain movie;

    @c_2("video")
    @a_2
    private VideoDomain video;

    public MovieDomain getMovie() {
        return movie;
    }

    public VideoDomain getVideo() {
        return video;
    }
}
