/*
 * Gson model of one page of an episode listing, reached through FilmSearchResponse.getData(); data
 * holds that page's EpisodeItem entries, and currentPage compared with lastPage tells whether more
 * pages follow.
 */
package com.peltavex.megaplay.api.films;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilmPage {

    @Expose
    @SerializedName("current_page")
    private Integer currentPage;
    /**
     * Stays null, not empty, when the JSON has no data key, so callers of getData() must check for
     * null before iterating.
     */
    @Expose
    @SerializedName("data")
    private List<EpisodeItem> data = null;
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
    /**
     * A String although the other counters are Integer, so a numeric JSON value is kept as its
     * text.
     */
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

    public FilmPage() {
    }


    public Integer getCurrentPage() {
        return currentPage;
    }


    public List<EpisodeItem> getData() {
        return data;
    }


    public Integer getLastPage() {
        return lastPage;
    }

}
