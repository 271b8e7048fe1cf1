package com.peltavex.megaplay.api.sources;

import c.c.b.a.c_2;
import c.c.b.a.a_2;

import java.util.List;

public class SourceResponse {

    @a_2
    @c_2("id")
    private Integer id;

    @a_2
    @c_2("results")
    private List<SourceItem> results = null;

    public SourceResponse() {
    }

    /**
     * Returns null rather than an empty list when results was never filled.
     */
    public List<SourceItem> getResults() {
        return results;
    }
}
