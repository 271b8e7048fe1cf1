/*
 * Adapter that lists a film's videos as cards with a YouTube thumbnail and a title, and reports
 * clicks to an OnTrailerClickListener by adapter position. getVideo maps that position back to a
 * Video and returns null for any position outside the list.
 */
package com.peltavex.megaplay.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.peltavex.megaplay.GlideHelper;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.films.Video;
import com.peltavex.megaplay.utilities.AppUtils;

import java.util.List;

public class TrailerAdapter extends RecyclerView.Adapter<TrailerAdapter.ViewHolder> {
    private Context context;
    private List<Video> videos;
    private OnTrailerClickListener clickListener;

    public interface OnTrailerClickListener {
        void onTrailerClick(int position);
    }
    public TrailerAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    /**
     * Bounds are checked against getItemCount, so -1, which RecyclerView uses as NO_POSITION, and
     * any index past the end return null.
     */
    public Video getVideo(int position){
        if (position < 0 || position >= getItemCount())
            return null;
        return videos.get(position);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_trailer_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setClickListener(OnTrailerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imvTrailerImage;
        TextView tvTrailerTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener((v, hasFocus) -> AppUtils.setFocusAnimation(context, v, hasFocus));
        }

        @SuppressLint("DefaultLocale")
        void bind(int position) {

            Video item = videos.get(position);
            final String POSTER_FORMAT = "%s%s%s";
            String posterUrl = String.format(POSTER_FORMAT, "https://img.youtube.com/vi/", item.getPath(), "/hqdefault.jpg");

            // The default cover drawable shows while the thumbnail loads and when it fails.
            GlideHelper.with(context)
                    .load(posterUrl)
                    .centerCrop()
                    .placeholder(R.drawable.default_image_cover)
                    .error(R.drawable.default_image_cover)
                    .thumbnail(0.1f)
                    .into(imvTrailerImage);
            tvTrailerTitle.setText(item.getName());
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null)
                clickListener.onTrailerClick(getAdapterPosition());
        }
    }
}
