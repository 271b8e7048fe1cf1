/*
 * Pairs a fragment with the tag it was committed under, as FragmentNavigator records for
 * back-stack commits.
 */
package com.peltavex.megaplay.core;

import androidx.fragment.app.Fragment;

public class FragmentInfo {
    private final Fragment mFragment;
    private final String mTag;

    public FragmentInfo(Fragment fragment, String tag) {
        mFragment = fragment;
        mTag = tag;
    }
}
