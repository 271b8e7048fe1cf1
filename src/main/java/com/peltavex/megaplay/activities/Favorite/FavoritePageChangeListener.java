package com.peltavex.megaplay.activities.Favorite;

import androidx.viewpager.widget.ViewPager;

import com.peltavex.megaplay.utilities.AppUtils;

class FavoritePageChangeListener implements ViewPager.e_2{

    final FavoriteActivity activity;

    FavoritePageChangeListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPx) {
    }
    @Override
    public void b(int position) {
        // After its initial value of 0, selectedIndex is changed only here.
        activity.selectedIndex = position;
        AppUtils.logDebug("TAG_CCCCC", "onPageSelected: "+position);
    }

    @Override
    public void a(int state) {
    }
}
