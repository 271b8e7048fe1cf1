package com.peltavex.megaplay.config;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

import java.util.List;

/**
 * Every getter here may return null. The adv field has no accessor in this class.
 */
public class AppConfig {

    @c_2("adv")
    @a_2
    private AdConfig adv;

    @c_2("contact")
    @a_2
    private ContactInfo contact;

    @c_2("player")
    @a_2
    private PlayerConfig player;

    @c_2("popup")
    @a_2
    private PopupConfig popup;

    @c_2("settings")
    @a_2
    private SocialLinks settings;

    /**
     * This starts as null, not an empty list. Iterate the result of getAppsUninstall() only after
     * a null check.
     */
    @c_2("apps_uninstall")
    @a_2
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
