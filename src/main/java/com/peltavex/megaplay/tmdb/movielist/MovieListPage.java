/*
 * One page of a paged list, read by Gson. Comparing page with totalPages tells whether more pages
 * exist. results holds MovieListItem entries and stays null if the key is missing.
 */
package com.peltavex.megaplay.tmdb.movielist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MovieListPage {

    @Expose
    @SerializedName("page")
    private int page;
    @Expose
    @SerializedName("total_pages")
    private int totalPages;
    @Expose
    @SerializedName("results")
    private List<MovieListItem> results = null;

    public int getPage() {
        return page;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<MovieListItem> getResults() {
        return results;
    }
}
