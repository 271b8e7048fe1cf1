/*
 * Shows movies as rows of thumbnail, title and release year, loading thumbnails through
 * GlideHelper. Taps are reported by position to one MovieClickListener, and focus changes run
 * AppUtils.setFocusAnimation on the row. addMovies appends to the held list, while setMovies
 * replaces the list reference; both redraw every row.
 */
package com.peltavex.megaplay.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.GlideHelper;
import com.peltavex.megaplay.models.response.Movie;
import com.peltavex.megaplay.utilities.AppUtils;

import java.util.List;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.ViewHolder> {
    /**
     * The list is held by reference; addMovies appends into it, so it must be mutable.
     */
    protected List<Movie> movies;
    protected Context context;
    protected MovieClickListener clickListener;

    public MovieAdapter(Context context, List<Movie> movies) {
        this.context = context;
        this.movies = movies;
    }

    /**
     * Every row is redrawn rather than only the inserted range.
     */
    public void addMovies(List<Movie> newMovies) {
        movies.addAll(newMovies);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    /**
     * Any position outside the list returns null instead of throwing.
     */
    public Movie getItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            return movies.get(position);
        }

        return  null;
    }

    @Override
    public MovieAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_movie_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MovieAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    public void setMovies(List<Movie> movies) {
        this.movies = movies;
        notifyDataSetChanged();
    }

    public void setClickListener(MovieClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface MovieClickListener {
        void onMovieClick(int position);
    }

    /**
     * The id is the position itself, so a movie's id shifts when items are inserted before it; ids
     * only matter when stable ids are enabled.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imvMovieImage;
        TextView tvTitle;
        TextView tvYear;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener((v, hasFocus) ->
                    AppUtils.setFocusAnimation(context, v, hasFocus));
        }

        @SuppressLint("DefaultLocale")
        void bind(int position) {
            Movie movie = movies.get(position);
            Object model;
            if (TextUtils.isEmpty(movie.getThumb())) {
                model = R.drawable.default_image_thumb;
            } else if (movie.getThumb().startsWith("http")) {
                model = movie.getThumb();
            } else {
                model = "https://image.tmdb.org/t/p/w342" + movie.getThumb();
            }

            GlideHelper.with(context)
                    .load(model)
                    .centerCrop()
                    .placeholder(R.drawable.default_image_thumb)
                    .error(R.drawable.default_image_thumb)
                    .thumbnail(0.1f)
                    .into(imvMovieImage);

            tvTitle.setText(movie.getName());
            tvYear.setText(movie.getReleaseYear());
        }

        @Override
        public void onClick(View v) {
            // While no listener is set, taps are ignored; the reported position is the row's
            // current layout position.
            if (clickListener != null) {
                clickListener.onMovieClick(getLayoutPosition());
            }
        }
    }
}
