package com.peltavex.megaplay;

/**
 * Styleable attribute arrays of res/values/attrs.xml, as aapt generates them in R.styleable (sorted
 * by attribute id): NavigationItem is {icon, title}, NavigationFilterItem is {name, value}.
 */
public final class AttrIds {

    public static final int[] NavigationItem = R.styleable.NavigationItem;

    public static final int[] NavigationFilterItem = R.styleable.NavigationFilterItem;
}
