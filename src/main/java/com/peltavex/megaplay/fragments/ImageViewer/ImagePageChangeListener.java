/*
 * Keeps the image pager's D-pad focus rules and its "n/total" counter in step with the selected
 * page, and records the position on the fragment.
 */
package com.peltavex.megaplay.fragments.ImageViewer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final ImageViewerFragment fragment;

    ImagePageChangeListener(ImageViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {

        // Relies on each page view carrying the tag "IMAGE_VIEWER_" plus its index.
        View imageView = fragment.vpImagesViewer.findViewWithTag("IMAGE_VIEWER_" + position);

        int viewId = imageView.getId();
        imageView.setNextFocusUpId(fragment.layoutMenuBack.getId());
        imageView.setNextFocusDownId(viewId);

        // Focus stops at both ends: the first page points left to itself and the last page points
        // right to itself, so sideways moves can't leave the pager.
        if (position == 0)
            imageView.setNextFocusLeftId(imageView.getId());

        if (position == fragment.imageUrls.size() - 1)
            imageView.setNextFocusRightId(imageView.getId());

        fragment.currentPosition = position;
        // The counter is one-based, e.g. position 2 of 5 images shows "3/5".
        fragment.tvImagesCount.setText(String.format("%d/%d", fragment.currentPosition + 1, fragment.imageUrls.size()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
