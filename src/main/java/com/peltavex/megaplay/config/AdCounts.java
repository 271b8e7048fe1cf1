package com.peltavex.megaplay.config;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

public class AdCounts {

    /**
     * defaultCount must stay declared above the counters. Java runs field initializers in textual
     * order, so moving it below would start every counter at 0 instead of 2.
     */
    private int defaultCount = 2;

    @c_2("iad_detail")
    @a_2
    private Integer iadDetail = defaultCount;

    @c_2("iad_eps")
    @a_2
    private Integer iadEps = defaultCount;

    @c_2("iad_listvideo")
    @a_2
    private Integer iadListVideo = defaultCount;

    @c_2("iad_search")
    @a_2
    private Integer iadSearch = defaultCount;

    @c_2("back_from_player")
    @a_2
    private Integer backFromPlayer = defaultCount;

    @c_2("iad_fav_cal_down")
    @a_2
    private Integer iadFavCalDown = defaultCount;

    @c_2("iad_click_item_pp")
    @a_2
    private Integer iadClickItemPp = defaultCount;
}
