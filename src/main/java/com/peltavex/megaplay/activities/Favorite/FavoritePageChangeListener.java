/*
 * Copies the tab the user selects in the favorites pager into the activity's selectedIndex and
 * logs it; scroll events are ignored.
 */
package com.peltavex.megaplay.activities.Favorite;

import androidx.viewpager.widget.ViewPager;

import com.peltavex.megaplay.utilities.AppUtils;

class FavoritePageChangeListener implements ViewPager.OnPageChangeListener{

    final FavoriteActivity activity;

    FavoritePageChangeListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
    }
    @Override
    public void onPageSelected(int position) {
        // initData reads this field when it sets the pager's starting page.
        activity.selectedIndex = position;
        AppUtils.logDebug("TAG_CCCCC", "onPageSelected: "+position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
