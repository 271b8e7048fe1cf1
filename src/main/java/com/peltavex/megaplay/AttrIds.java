package com.peltavex.megaplay;

/**
 * Styleable attribute arrays of res/values/attrs.xml, in the order the custom views read them.
 */
public final class AttrIds {

    public static final int[] NavigationItem = {R.attr.icon, R.attr.title};

    public static final int[] NavigationFilterItem = {R.attr.name, R.attr.value};
}
