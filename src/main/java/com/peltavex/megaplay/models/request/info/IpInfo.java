/*
 * Network location record holding an address, place, currency, coordinates, timezone and
 * languages, each mapped to a snake_case JSON key. It has no constructor or accessors, so its
 * fields can be set only by reflection, as in Gson deserialization.
 */
package com.peltavex.megaplay.models.request.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IpInfo {

    @Expose
    @SerializedName("ip_address")
    private String ipAddress;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("region")
    private String region;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("currency")
    private String currency;

    /**
     * A boxed Double, so a missing coordinate stays null instead of becoming 0.0.
     */
    @Expose
    @SerializedName("latitude")
    private Double latitude;

    @Expose
    @SerializedName("longitude")
    private Double longitude;


    @Expose
    @SerializedName("region_code")
    private String regionCode;

    @Expose
    @SerializedName("country_code")
    private String countryCode;

    @Expose
    @SerializedName("continent")
    private String continent;

    @Expose
    @SerializedName("continent_code")
    private String continentCode;

    @Expose
    @SerializedName("timezone")
    private String timezone;

    @Expose
    @SerializedName("languages")
    private List<String> languages = null;

}
