/*
 * Keeps DiscoveryFragment.selectedIndex equal to the page the user lands on. Scroll callbacks are
 * left empty.
 */
package com.peltavex.megaplay.fragments.Discovery;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final DiscoveryFragment fragment;

    PageChangeListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Writes the field directly, so isMoviesTab sees the new page straight away.
        fragment.selectedIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
