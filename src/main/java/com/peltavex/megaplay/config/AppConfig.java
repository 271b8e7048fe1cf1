/*
 * Gson model for the "config" object, gathering ad, contact, player, popup and social-link
 * sections plus a list of package-name strings. Each section is a nested model that Gson fills
 * from the key of the same name.
 */
package com.peltavex.megaplay.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppConfig {

    /**
     * Null when the JSON has no "adv" key, as for each nested section below.
     */
    @SerializedName("adv")
    @Expose
    private AdConfig adv;

    @SerializedName("contact")
    @Expose
    private ContactInfo contact;

    @SerializedName("player")
    @Expose
    private PlayerConfig player;

    @SerializedName("popup")
    @Expose
    private PopupConfig popup;

    @SerializedName("settings")
    @Expose
    private SocialLinks settings;

    @SerializedName("apps_uninstall")
    @Expose
    private List<String> appsUninstall = null;

    public List<String> getAppsUninstall() {
        return appsUninstall;
    }

    public ContactInfo getContact() {
        return contact;
    }

    public PlayerConfig getPlayer() {
        return player;
    }

    public PopupConfig getPopup() {
        return popup;
    }

    public SocialLinks getSettings() {
        return settings;
    }
}
