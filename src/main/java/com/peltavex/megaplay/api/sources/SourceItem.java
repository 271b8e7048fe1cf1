package com.peltavex.megaplay.api.sources;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

/**
 * Getters can return null, since the constructor sets nothing and there are no setters; id has no
 * getter.
 */
public class SourceItem {

    @a_2
    @c_2("id")
    private String id;

    @a_2
    @c_2("key")
    private String key;

    @a_2
    @c_2("name")
    private String name;

    @a_2
    @c_2("site")
    private String site;

    @a_2
    @c_2("type")
    private String type;

    public SourceItem() {
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getSite() {
        return site;
    }

    public String getType() {
        return type;
    }
}
