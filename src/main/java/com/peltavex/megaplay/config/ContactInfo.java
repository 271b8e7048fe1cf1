package com.peltavex.megaplay.config;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

/**
 * These four strings are not checked or validated here, and each getter returns null until its
 * field is set.
 */
public class ContactInfo {

    @c_2("about_us")
    @a_2
    private String aboutUs;

    @c_2("appurl")
    @a_2
    private String appurl;

    @c_2("mail")
    @a_2
    private String mail;

    @c_2("policy")
    @a_2
    private String policy;

    public String getAboutUs() {
        return aboutUs;
    }

    public String getAppurl() {
        return appurl;
    }

    public String getMail() {
        return mail;
    }

    public String getPolicy() {
        return policy;
    }
}
