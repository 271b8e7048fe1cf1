/*
 * Shows a list of image URLs as swipeable pages, each inflated with an image view and a progress
 * bar. instantiateItem builds a page, adds a fixed base URL to relative paths and hands off to
 * loadImage, which spends one of that page's retry credits and starts an image request with a
 * placeholder, an error image and a retry listener. toggleFitWidth flips the shared fit-width
 * flag. Because getItemPosition always reports POSITION_NONE, every page is then rebuilt and
 * reloaded with the new setting.
 */
package com.peltavex.megaplay.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.peltavex.megaplay.GlideHelper;
import com.peltavex.megaplay.GlideRequestBuilder;
import com.peltavex.megaplay.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageViewerPagerAdapter extends PagerAdapter {

    private List<String> imageUrls;
    private Context context;
    private int imageType;
    List<Integer> countRetries;

    private boolean isFitWidth=true;


    public ImageViewerPagerAdapter(Context context, List<String> urls,int imageType) {
        imageUrls = urls;
        // One retry credit counter per URL, each starting at 3, sized from the URL count at
        // construction.
        countRetries = new ArrayList<>(Collections.nCopies(imageUrls.size(), 3));
        this.context = context;
        this.imageType=imageType;
    }

    public String getImageUrl(int position){
        // Out-of-range positions give an empty string instead of throwing; in-range positions
        // return the stored value without the base URL that instantiateItem adds.
        if(position < 0 || position>=getCount())
         return "";

        return imageUrls.get(position);
    }

    public void toggleFitWidth(){
        isFitWidth = !isFitWidth;
        // Rebuilding runs loadImage again for each live page, spending one more credit per page.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE; // makes the pager recreate every page on notifyDataSetChanged
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_image_viewer, null);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar_image);
        final ImageView imageView = view.findViewById(R.id.imv_pager);
        String url = imageUrls.get(position);
        // Only values not starting with http get the base URL in front.
        if(!url.startsWith("http"))
            url="https://image.tmdb.org/t/p/original"+url;

        loadImage(position, imageView, url, progressBar);
        (container).addView(view);
        // The tag carries the position, e.g. page 4 gets IMAGE_VIEWER_4.
        view.setTag("IMAGE_VIEWER_" + position);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }


    final void loadImage(final int position, final ImageView imageView, final String url, final ProgressBar progressBar) {
        final Handler mainHandler = new Handler();
        // imageType 2 picks the cover drawable and any other value picks the thumb drawable; the
        // choice serves as placeholder, error image and empty-URL fallback.
        int defaultImage =  imageType==2 ? R.drawable.default_image_cover : R.drawable.default_image_thumb;
        Object model = TextUtils.isEmpty(url) ? defaultImage : url;


        // Reads this page's credit and then lowers it, so a page's first load leaves 2 of its
        // initial 3; nothing here stops the count from going below zero.
        int count = countRetries.get(position);
        countRetries.set(position, count - 1);

        GlideRequestBuilder<Drawable> requestBuilder = GlideHelper.with(context).load(model)
                .placeholder(defaultImage)
                .error(defaultImage)
                .thumbnailMultiplier(.1F)
                .listener(new RetryImageLoadListener(this,position, mainHandler, imageView, url, progressBar));

        // Fit-width mode loads with no transition animation; otherwise a cloned copy of the built
        // request is used.
        if(isFitWidth)
        requestBuilder.noAnimation().into(imageView);
        else
        requestBuilder.cloneRequest().into(imageView);
    }

}
