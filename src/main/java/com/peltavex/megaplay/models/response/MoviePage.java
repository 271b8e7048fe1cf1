/*
 * One page of a paginated movie listing, with paging metadata around the movie list. Only the
 * current page, the last page and the list have getters, and comparing current with last shows
 * whether more pages follow.
 */
package com.peltavex.megaplay.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoviePage {

    @Expose
    @SerializedName("current_page")
    private Integer currentPage;
    /**
     * Stays null, not empty, when the JSON has no data key.
     */
    @Expose
    @SerializedName("data")
    private List<Movie> data = null;
    @Expose
    @SerializedName("from")
    private Integer from;
    @Expose
    @SerializedName("last_page")
    private Integer lastPage;
    @Expose
    @SerializedName("next_page_url")
    private String nextPageUrl;
    @Expose
    @SerializedName("path")
    private String path;
    @Expose
    @SerializedName("per_page")
    private String perPage;
    @Expose
    @SerializedName("prev_page_url")
    private Object prevPageUrl;
    @Expose
    @SerializedName("to")
    private Integer to;
    @Expose
    @SerializedName("total")
    private Integer total;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<Movie> getData() {
        return data;
    }

    public Integer getLastPage() {
        return lastPage;
    }


}
