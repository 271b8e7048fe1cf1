/*
 * One page of search results, read by Gson. page and totalPages default to 0 when absent, and
 * results stays null if its key is missing.
 */
package com.peltavex.megaplay.tmdb.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchPage {

    @Expose
    @SerializedName("page")
    private int page;
    @Expose
    @SerializedName("total_pages")
    private int totalPages;
    @Expose
    @SerializedName("results")
    private List<SearchResult> results = null;

    public int getPage() {
        return page;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<SearchResult> getResults() {
        return results;
    }
}
