/*
 * Feeds a pager of cover images from a list of URLs, loading each through GlideHelper at screen
 * width and the cover_image height. When a trailer is available, the first page's overlay is wired
 * to the callback given at construction. Each load reports to a PagerImageLoadListener holding
 * that page's progress bar, position and overlay. updateImages swaps the list contents and trailer
 * flag together, and refreshImageWidth re-reads the display width before redrawing.
 */
package com.peltavex.megaplay.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.GlideHelper;
import com.peltavex.megaplay.activities.MovieDetail.MovieDetailActivity;
import com.peltavex.megaplay.utilities.AppUtils;

import java.util.List;

public class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ViewHolder> {

    private List<String> imageUrls;
    private Context context;
    /**
     * Both sizes are read once at construction; only the width can be refreshed later.
     */
    private int imageWidth;
    private int imageHeight;
    boolean isTrailerAvailable;
    private MovieDetailActivity.ActionCallback imagePlayTrailerClicked;

    /**
     * The list passed in is kept and later cleared and refilled in place by updateImages, so it
     * must be mutable.
     */
    public ImagePagerAdapter(Context context, List<String> imageUrls,
                             boolean isTrailerAvailable, MovieDetailActivity.ActionCallback imagePlayTrailerClicked) {
        this.imageUrls = imageUrls;
        this.isTrailerAvailable = isTrailerAvailable;
        this.imagePlayTrailerClicked = imagePlayTrailerClicked;
        this.context = context;

        imageWidth = context.getResources().getDisplayMetrics().widthPixels;
        imageHeight = (int) context.getResources().getDimension(R.dimen.cover_image);
    }

    /**
     * With a null context nothing changes; otherwise every page rebinds and reloads at the new
     * width.
     */
    public void refreshImageWidth() {
        if (context != null) {
            imageWidth = context.getResources().getDisplayMetrics().widthPixels;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_image_viewpager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    private void loadImage(String imageUrl, int position, ImageView imageView,
                           ProgressBar progressBar, View rlPlayTrailer) {
        Object model;
        if (TextUtils.isEmpty(imageUrl)) {
            model = R.drawable.default_image_cover;
        } else if (!imageUrl.startsWith("http")) {
            model = "https://image.tmdb.org/t/p/w780" + imageUrl;
        } else {
            model = imageUrl;
        }

        // A tenth-size thumbnail shows first while the full image loads at imageWidth by
        // imageHeight and is centre-cropped into the view.
        GlideHelper.with(context)
                .load(model)
                .placeholder(R.drawable.default_image_cover)
                .error(R.drawable.default_image_cover)
                .thumbnail(0.1f)
                .listener(new PagerImageLoadListener(this, progressBar, position, rlPlayTrailer))
                .override(imageWidth, imageHeight)
                .centerCrop()
                .into(imageView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        ImageView imageView;
        View rlPlayTrailer;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            // Only the first page, and only when a trailer exists, gets the click and focus
            // handlers; moving focus up from the overlay goes to item_home.
            if (isTrailerAvailable && position == 0) {
                rlPlayTrailer.setOnClickListener(v -> imagePlayTrailerClicked.run());
                rlPlayTrailer.setOnFocusChangeListener((view, hasFocus) ->
                        AppUtils.setFocusAnimation(context, view, hasFocus));
                rlPlayTrailer.setNextFocusUpId(R.id.item_home);
            }

            String imageUrl = imageUrls.get(position);
            loadImage(imageUrl, position, imageView, progressBar, rlPlayTrailer);
        }
    }

    public void updateImages(List<String> images, boolean isTrailerAvailable) {
        this.isTrailerAvailable = isTrailerAvailable;
        // The held list is emptied even when images is null or empty, which leaves zero pages.
        imageUrls.clear();
        if (images != null && !images.isEmpty()) {
            imageUrls.addAll(images);
        }

        notifyDataSetChanged();
    }
}
