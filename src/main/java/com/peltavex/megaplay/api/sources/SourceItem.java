/*
 * Gson model of one entry in the results list of a SourceResponse, with its five fields kept as
 * strings from the JSON keys of the same names.
 */
package com.peltavex.megaplay.api.sources;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Getters can return null, since the constructor sets nothing and there are no setters.
 */
public class SourceItem {

    /**
     * A String here, while the enclosing SourceResponse reads its own id as an Integer.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("site")
    private String site;

    @Expose
    @SerializedName("type")
    private String type;

    public SourceItem() {
    }

    public String getId() {
        return id;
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
