/*
 * Gson model for the "contact" object, holding four strings that are returned through getters
 * whose names differ from the JSON keys.
 */
package com.peltavex.megaplay.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactInfo {

    @SerializedName("about_us")
    @Expose
    private String aboutUs;

    @SerializedName("appurl")
    @Expose
    private String appurl;

    @SerializedName("mail")
    @Expose
    private String mail;

    @SerializedName("policy")
    @Expose
    private String policy;

    /**
     * Returns the value of "about_us".
     */
    public String getAboutUrl() {
        return aboutUs;
    }

    public String getAppurl() {
        return appurl;
    }

    /**
     * Returns the value of the "mail" key.
     */
    public String getContactEmail() {
        return mail;
    }

    /**
     * Returns the value of the "policy" key.
     */
    public String getPolicyUrl() {
        return policy;
    }
}
