/*
 * Gson model for the JSON "adv" object: four on/off flags and a nested AdCounts for interstitial
 * settings.
 */
package com.peltavex.megaplay.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdConfig {

    /**
     * Boxed Boolean, as are the other three flags, so a missing key leaves null and unboxing it
     * throws a NullPointerException.
     */
    @SerializedName("app_adv_enable")
    @Expose
    private Boolean appAdvEnable;

    @SerializedName("banner_enable")
    @Expose
    private Boolean bannerEnable;

    @SerializedName("inter_enable")
    @Expose
    private Boolean interEnable;

    @SerializedName("native_enable")
    @Expose
    private Boolean nativeEnable;

    @SerializedName("inter_adv")
    @Expose
    private AdCounts interAdv;
}
