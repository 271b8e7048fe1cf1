/*
 * Grid adapter that shows search results as cards with a poster, title and release year. A click
 * reports the item's id, its poster path and the category given at construction. The list is typed
 * by T, but binding and clicks cast each item to SearchResult. ButterKnife binds each holder's
 * views, AppUtils animates focus changes, and GlideHelper loads the poster.
 */
package com.peltavex.megaplay.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.peltavex.megaplay.GlideHelper;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.tmdb.search.SearchResult;
import com.peltavex.megaplay.utilities.AppUtils;

import java.util.List;

public class TheMovieAdapter<T> extends RecyclerView.Adapter<TheMovieAdapter<T>.ViewHolder> {
    /**
     * Category id passed back unchanged with every click.
     */
    private int movieCategory;
    private List<T> movies;
    private OnMovieClickListener clickListener;

    private Context context;

    public interface OnMovieClickListener {
        void onMovieClick(long movieId, String posterPath, int categoryId);
    }

    public TheMovieAdapter(Context context, List<T> movies, int movieCategory) {
        this.context = context;
        this.movies = movies;
        this.movieCategory = movieCategory;
    }

    /**
     * Appends in place to the list the adapter holds, which is the caller's list from the
     * constructor or setMovies, so that list must be mutable.
     */
    public void addMovies(List<T> movieList) {
        movies.addAll(movieList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_movie_item, parent, false);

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
        // Ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    public void setMovies(List<T> movies) {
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
            itemView.setOnFocusChangeListener((v, hasFocus) -> AppUtils.setFocusAnimation(context, v, hasFocus));

        }

        void bind(int position) {
            // Items must be SearchResult; any other T fails this cast.
            SearchResult item = (SearchResult) movies.get(position);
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
                // Keeps the text before the first dash, so a release date of 2019-05-24 shows as
                // 2019.
                String year = item.getReleaseDate().split("-")[0];
                tvYear.setText(year);
                tvYear.setVisibility(View.VISIBLE);
            } else tvYear.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {

            if (clickListener != null) {
                // The layout position indexes movies directly; nothing happens when no listener is
                // set.
                SearchResult item = (SearchResult) movies.get(getLayoutPosition());
                String posterPath = item.getPosterPath();
                long movieId = item.getId();
                clickListener.onMovieClick(movieId, posterPath, movieCategory);
            }
        }


    }
}
