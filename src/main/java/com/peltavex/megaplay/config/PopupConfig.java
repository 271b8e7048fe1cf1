package com.peltavex.megaplay.config;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

public class PopupConfig {

    /**
     * The id is an Integer and may be null. Compare it with equals, or check for null before
     * unboxing.
     */
    @c_2("id")
    @a_2
    private Integer id;

    @c_2("type")
    @a_2
    private String type;

    @c_2("action")
    @a_2
    private String action;

    @c_2("title")
    @a_2
    private String title;

    @c_2("msg")
    @a_2
    private String msg;

    public String getAction() {
        return action;
    }

    public Integer getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
