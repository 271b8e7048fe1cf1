package com.peltavex.megaplay.config;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

/**
 * Every flag is a Boolean rather than a boolean, so it reads null until assigned. Check for null
 * before unboxing it.
 */
public class AdConfig {

    @c_2("app_adv_enable")
    @a_2
    private Boolean appAdvEnable;

    @c_2("banner_enable")
    @a_2
    private Boolean bannerEnable;

    @c_2("inter_enable")
    @a_2
    private Boolean interEnable;

    @c_2("native_enable")
    @a_2
    private Boolean nativeEnable;

    @c_2("inter_adv")
    @a_2
    private AdCounts interAdv;
}
