/*
 * Adapter for movie list items shown as cards with a poster, title and year, each card sized so
 * that a row of cards spans the screen width. Binding matches TheMovieAdapter, but the list is
 * typed to MovieListItem, so no cast is needed. A click reports the item id, its poster path and
 * the category given at construction.
 */
package com.peltavex.megaplay.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.peltavex.megaplay.GlideHelper;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.tmdb.movielist.MovieListItem;
import com.peltavex.megaplay.utilities.AppUtils;

import java.util.List;

public class TheMovieRecommendationAdapter extends RecyclerView.Adapter<TheMovieRecommendationAdapter.ViewHolder> {
    private int movieCategory;
    private List<MovieListItem> movies;
    private OnMovieClickListener clickListener;

    private Context context;

    public interface OnMovieClickListener {
        void onMovieClick(long movieId, String posterPath, int categoryId);
    }

    public TheMovieRecommendationAdapter(Context context, List<MovieListItem> movies, int movieCategory) {
        this.context = context;
        this.movies = movies;
        this.movieCategory = movieCategory;
    }

    /**
     * Appends in place to the current list, so that list must be mutable.
     */
    public void addMovies(List<MovieListItem> movieList) {
        movies.addAll(movieList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_movie_item, parent, false);

        // Card width in dp is the screen width in dp, less a fixed 17dp, divided by AppUtils'
        // column count for the current orientation, then converted back to pixels. For example,
        // 1920 px at density 2 is 960dp, 943dp after the margin, and with 5 columns each card is
        // 188.6dp wide.
        ViewGroup.LayoutParams param = view.getLayoutParams();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        dpWidth -= 17.0F;

        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int columnCount = AppUtils.getColumnCount(context, isLandscape);
        float itemWidth = dpWidth / columnCount;
        param.width = (int) AppUtils.dpToPx(context, itemWidth);
        view.setLayoutParams(param);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    /**
     * Replaces the list reference; later addMovies calls append to this new list.
     */
    public void setMovies(List<MovieListItem> movies) {
        this.movies = movies;
        notifyDataSetChanged();
    }

    public void setClickListener(OnMovieClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imvMovieImage;
        TextView tvTitle;
        TextView tvYear;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            // Focus changes drive AppUtils' focus animation on the card.
            itemView.setOnFocusChangeListener((v, hasFocus) -> AppUtils.setFocusAnimation(context, v, hasFocus));

        }

        void bind(int position) {
            MovieListItem item = movies.get(position);
            Object imageUrl = item.getPosterPath();
            String title = item.getTitle();
            if (TextUtils.isEmpty((String) imageUrl))
                imageUrl = R.drawable.default_image_thumb;
            else if (!((String) imageUrl).startsWith("http"))
                imageUrl = "https://image.tmdb.org/t/p/w342" + imageUrl;

            GlideHelper.with(context)
                    .load(imageUrl)
                    .centerCrop()
                    .placeholder(R.drawable.default_image_thumb)
                    .error(R.drawable.default_image_thumb)
                    .thumbnail(0.1f)
                    .into(imvMovieImage);
            tvTitle.setText(title);
            if (!TextUtils.isEmpty(item.getReleaseDate())) {
                // Keeps the text before the first dash, so 2019-05-24 shows as 2019.
                String year = item.getReleaseDate().split("-")[0];
                tvYear.setText(year);
                tvYear.setVisibility(View.VISIBLE);
            } else tvYear.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {

            if (clickListener != null) {
                // Looks up the item by layout position; the click is ignored when no listener is
                // set.
                MovieListItem item = movies.get(getLayoutPosition());
                clickListener.onMovieClick(item.getId(), item.getPosterPath(), movieCategory);
            }
        }


    }
}
