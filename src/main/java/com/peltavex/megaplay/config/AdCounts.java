/*
 * Gson model for the "inter_adv" object: seven per-screen counts that fall back to 2 when their
 * key is absent.
 */
package com.peltavex.megaplay.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdCounts {

    /**
     * Must stay above the counts, because field initializers run in source order; moved below
     * them, each count would copy 0.
     */
    private int defaultCount = 2;

    @SerializedName("iad_detail")
    @Expose
    private Integer iadDetail = defaultCount;

    @SerializedName("iad_eps")
    @Expose
    private Integer iadEps = defaultCount;

    @SerializedName("iad_listvideo")
    @Expose
    private Integer iadListVideo = defaultCount;

    @SerializedName("iad_search")
    @Expose
    private Integer iadSearch = defaultCount;

    @SerializedName("back_from_player")
    @Expose
    private Integer backFromPlayer = defaultCount;

    @SerializedName("iad_fav_cal_down")
    @Expose
    private Integer iadFavCalDown = defaultCount;

    @SerializedName("iad_click_item_pp")
    @Expose
    private Integer iadClickItemPp = defaultCount;
}
