/*
 * Keeps the tab indicator's up-focus in step with the trailer pager, so moving up from the
 * selected page's tab lands on a sensible view. Only onPageSelected does any work; the scroll
 * callbacks are left empty.
 */
package com.peltavex.megaplay.activities.MovieDetail;

import androidx.viewpager2.widget.ViewPager2;

import com.peltavex.megaplay.R;

import java.util.Objects;

class TrailerPageChangeListener extends ViewPager2.OnPageChangeCallback {
    final MovieDetailActivity activity;

    TrailerPageChangeListener(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 with a trailer available sends up-focus to the first page's play-trailer view;
        // every other case sends it to item_home.
        if (position != 0 || !this.activity.isTrailerAvailable) {
            // requireNonNull throws if tabIndicator has no tab at this position.
            Objects.requireNonNull(this.activity.tabIndicator.getTabAt(position)).view.setNextFocusUpId(R.id.item_home);
        } else {
            Objects.requireNonNull(this.activity.tabIndicator.getTabAt(0)).view.setNextFocusUpId(this.activity.viewPagerImages.getChildAt(0).findViewById(R.id.rlPlayTrailer).getId());
        }
    }
}
