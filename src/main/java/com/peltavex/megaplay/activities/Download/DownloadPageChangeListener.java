/*
 * Tracks the pager's selected page by writing DownloadActivity.selectedIndex, which initData uses
 * as the starting page; the scroll callbacks do nothing. Because the field is written directly,
 * both classes share that index.
 */
package com.peltavex.megaplay.activities.Download;

import androidx.viewpager.widget.ViewPager;

class DownloadPageChangeListener implements ViewPager.OnPageChangeListener {
    final DownloadActivity activity;

    DownloadPageChangeListener(DownloadActivity activity) {
        this.activity = activity;
    }

    // page scrolled
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // page selected: remember it
    @Override public void onPageSelected(int position) {
        activity.selectedIndex = position;
    }

    // scroll state changed
    @Override public void onPageScrollStateChanged(int state) {
    }
}
