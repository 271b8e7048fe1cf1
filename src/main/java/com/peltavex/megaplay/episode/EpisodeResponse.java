package com.peltavex.megaplay.episode;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

public class EpisodeResponse {

    /**
     * This may be null, so check getData() before calling getEpisodes() on the result.
     */
    @c_2("data")
    @a_2
    private Season data;

    public Season getData() {
        return data;
    }
}
