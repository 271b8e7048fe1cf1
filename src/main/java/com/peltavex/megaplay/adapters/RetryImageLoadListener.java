/*
 * Glide listener for a viewer-pager image that retries a failed load by posting a
 * RetryLoadRunnable to the given handler while the adapter's retry count for this position is
 * above zero. Once the image shows or the retries run out, it hides the progress bar. It keeps
 * every argument needed to repeat the request, and the runnable reads these fields directly.
 */
package com.peltavex.megaplay.adapters;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.peltavex.megaplay.utilities.AppUtils;

class RetryImageLoadListener implements RequestListener<Drawable> {

    final ImageViewerPagerAdapter adapter;

    /**
     * Source string handed back unchanged to loadImage on each retry.
     */
    final String original;

    final int position;

    final Handler handler;

    final ImageView imageView;

    final ProgressBar progressBar;

    RetryImageLoadListener(ImageViewerPagerAdapter adapter, int position, Handler handler, ImageView imageView, String original, ProgressBar progressBar) {
        this.adapter = adapter;
        this.position = position;
        this.handler = handler;
        this.imageView = imageView;
        this.original = original;
        this.progressBar = progressBar;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The count is only read here; when it is 0 the listener logs and stops instead of
        // retrying.
        if (adapter.countRetries.get(position) > 0) {
            // Posting queues the new load on the handler, so it starts after this callback has
            // returned.
            handler.post(new RetryLoadRunnable(this));
        } else {
            AppUtils.logDebug("TAG_CCCCC", "Out of retry count");
            progressBar.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        return false;
    }
}
