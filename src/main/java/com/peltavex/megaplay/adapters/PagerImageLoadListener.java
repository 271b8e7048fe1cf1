/*
 * Glide listener for one pager image that hides the page's progress bar whether the load succeeds
 * or fails. On success it also shows the overlay view on the first page when the adapter reports a
 * trailer.
 */
package com.peltavex.megaplay.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class PagerImageLoadListener implements RequestListener<Drawable> {

    final ImagePagerAdapter adapter;

    final ProgressBar progressBar;

    final int position;

    final View viewOverlay;

    PagerImageLoadListener(ImagePagerAdapter adapter, ProgressBar progressBar, int position, View viewOverlay) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.position = position;
        this.viewOverlay = viewOverlay;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        // Returning false leaves Glide to apply its normal error handling to the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource) {
        // Only page 0 gets the overlay, and only when isTrailerAvailable is set; for example,
        // position 2 with a trailer leaves its overlay unchanged.
        if (adapter.isTrailerAvailable && position == 0)
            viewOverlay.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Returning false lets Glide put the loaded drawable into the target as usual.
        return false;
    }
}
