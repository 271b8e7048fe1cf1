/*
 * One season entry read by Gson. Every field is boxed or a string, so a missing key leaves null
 * rather than 0, and id and episodeCount must be checked before unboxing. airDate is the raw JSON
 * string.
 */
package com.peltavex.megaplay.tmdb.season;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Season {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("overview")
    private String overview;
    @Expose
    @SerializedName("episode_count")
    private Integer episodeCount;
    @Expose
    @SerializedName("air_date")
    private String airDate;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOverview() {
        return overview;
    }

    public Integer getEpisodeCount() {
        return episodeCount;
    }

    public String getAirDate() {
        return airDate;
    }
}
