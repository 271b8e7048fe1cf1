/*
 * Mirrors ViewPager page selection into the discovery fragment: each selected index becomes
 * selectedIndex and refreshes the home filter bar, and the scroll callbacks do nothing.
 */
package com.peltavex.megaplay.fragments.TheMovieDiscovery;

import androidx.viewpager.widget.ViewPager;

class DiscoveryPageChangeListener implements ViewPager.OnPageChangeListener {

    final TheMovieDiscoveryFragment fragment;

    DiscoveryPageChangeListener(TheMovieDiscoveryFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The filter dialogs and clearFilter read selectedIndex, so they act on the page that is
        // shown.
        fragment.selectedIndex = position;
        fragment.updateHomeToolbar(fragment.selectedIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
