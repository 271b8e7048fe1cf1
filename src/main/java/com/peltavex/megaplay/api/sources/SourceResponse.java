/*
 * Gson envelope pairing a numeric id with a list of SourceItem entries under results; that list
 * stays null, not empty, when the key is absent.
 */
package com.peltavex.megaplay.api.sources;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.List;

public class SourceResponse {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("results")
    private List<SourceItem> results = null;

    public SourceResponse() {
    }

    public List<SourceItem> getResults() {
        return results;
    }
}
