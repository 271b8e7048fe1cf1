/*
 * Gson model for a season payload: its episode list plus counts, identifiers, poster, release and
 * status fields.
 */
package com.peltavex.megaplay.episode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Season {

    @SerializedName("episodes")
    @Expose
    private List<Episode> episodes = null;

    /**
     * Parsed separately from the list, so nothing here ties its value to the size of episodes.
     */
    @SerializedName("eps")
    @Expose
    private Integer eps;

    @SerializedName("film_id")
    @Expose
    private Integer filmId;

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("num")
    @Expose
    private Integer num;

    @SerializedName("poster")
    @Expose
    private String poster;

    @SerializedName("released")
    @Expose
    private String released;

    /**
     * Boxed like the other numbers: null when the key is missing.
     */
    @SerializedName("released_eps_count")
    @Expose
    private Integer releasedEpsCount;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("tmdb_id")
    @Expose
    private Integer tmdbId;

    public List<Episode> getEpisodes() {
        return episodes;
    }
}
