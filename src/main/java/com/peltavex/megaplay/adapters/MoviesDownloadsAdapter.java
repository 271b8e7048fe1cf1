/*
 * Shows downloaded or downloading movies in a RecyclerView, each row with title, path, size in MB,
 * thumbnail and a status icon. User choices reach OnDownloadActionListener as a position plus a
 * DownloadAction. Tapping the image area reports PLAY directly, while the actions icon opens a
 * popup whose four items map one-to-one onto the DownloadAction values. removeMovie mutates the
 * list passed to the constructor in place. The listener must be set before rows are clicked,
 * because playVideo and the menu call it without a null check.
 */
package com.peltavex.megaplay.adapters;

import static android.app.DownloadManager.STATUS_SUCCESSFUL;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.models.entities.MovieDownload;

import java.util.List;

public class MoviesDownloadsAdapter extends RecyclerView.Adapter<MoviesDownloadsAdapter.ViewHolder> {

    private List<MovieDownload> movies;
    private Context context;
    private OnDownloadActionListener clickListener;

    // data is passed into the constructor
    public MoviesDownloadsAdapter( Context context, List<MovieDownload> movies) {
        super();
        this.context = context;
        this.movies = movies;
    }

    /**
     * Indices outside 0..size-1 are ignored. For example, with 5 items, removing index 1 leaves 4
     * and notifies a removal at 1. The range starting at 1 is then marked changed so the shifted
     * rows rebind with their new positions.
     */
    public void removeMovie(int position){
        if(position > -1 && position < getItemCount()) {
            movies.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount());
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return movies.size();
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_movie_download_item, parent,false);
        return new ViewHolder(view);
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvMovieTitle;
        TextView tvMoviePath;
        TextView tvMovieSizeInMB;
        ImageView imvMovieDownloadsActions;
        ImageView imvDownloadIcon;
        ProgressBar pbDownloadLoading;
        View rlImage;
        ImageView imvThumb;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The row root is cast to CardView, so the item layout must have a CardView root.
            // Focus on the image area recolours the whole card and swaps the actions icon
            // background.
            rlImage.setOnFocusChangeListener((v, hasFocus) -> {
                ((CardView)view).setCardBackgroundColor(hasFocus ?
                        ContextCompat.getColor(context, R.color.item_primary_pressed) :
                        ContextCompat.getColor(context, R.color.colorPrimary));
                imvMovieDownloadsActions.setBackground(hasFocus ?
                        ContextCompat.getDrawable(context, R.drawable.item_circle_pressed_transparent) :
                        ContextCompat.getDrawable(context, R.drawable.item_circle_pressed));
            });
        }

        @SuppressLint("DefaultLocale")
        void bind(int position) {
            MovieDownload movie = movies.get(position);

            tvMovieTitle.setText(movie.getName());
            tvMovieTitle.setSelected(true);
            tvMoviePath.setText(movie.getPath());
            tvMoviePath.setSelected(true);
            // The thumb value is appended to a fixed image base path. The placeholder shows while
            // loading, the same drawable replaces a failed load, and dontAnimate skips the
            // fade-in.
            Glide.with(context).load("https://image.tmdb.org/t/p/w342" + movie.getThumb())
                    .apply(new RequestOptions().dontAnimate().placeholder(R.drawable.default_image_thumb)
                            .error(R.drawable.default_image_thumb))
                            .into(imvThumb);

            // The size is cast to long before formatting, which drops any fractional part.
            // formatSize then appends the unit, giving for example "700MB".
            tvMovieSizeInMB.setText(formatSize((long) movie.getSizeInMB()));

            // Only STATUS_SUCCESSFUL counts as finished. Any other DownloadManager status keeps
            // the spinner visible and shows the download icon instead of the check mark.
            final boolean isDone = movie.getDownloadStatus() == STATUS_SUCCESSFUL;
            pbDownloadLoading.setVisibility(isDone ? View.GONE : View.VISIBLE);
            imvDownloadIcon.setImageDrawable(ContextCompat.getDrawable(context, isDone ? R.drawable.ic_check_white : R.drawable.ic_download));
        }

        public void playVideo(){
            // getAdapterPosition gives the item's current index in the list, which can differ from
            // the layout position while changes are pending.
            clickListener.onAction(getAdapterPosition(), DownloadAction.PLAY);
        }

        public void showActions(View view){
            showActionsMenu(view, getAdapterPosition());
        }
    }

    private void showActionsMenu(View v, int position) {
        Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, v);
        popup.getMenuInflater().inflate(R.menu.menu_movie_downloads_actions, popup.getMenu());
        // A fresh listener stores the position at the moment the menu opens, so the chosen action
        // refers to that index.
        popup.setOnMenuItemClickListener(new ActionMenuItemClickListener(position));
        popup.show();
    }


    /**
     * Maps each of the four menu item ids onto its DownloadAction and returns false for any other
     * id, so that click is not consumed.
     */
    class ActionMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private int indexSelected;

        ActionMenuItemClickListener(int indexSelected) {
            this.indexSelected = indexSelected;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.item_play:
                    clickListener.onAction(indexSelected, DownloadAction.PLAY);
                    return true;
                case R.id.item_play_with:
                    clickListener.onAction(indexSelected, DownloadAction.PLAY_WITH);
                    return true;
                case R.id.item_remove:
                    clickListener.onAction(indexSelected, DownloadAction.REMOVE);
                    return true;
                case R.id.item_remove_with_file:
                    clickListener.onAction(indexSelected, DownloadAction.REMOVE_FILES);
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * The long is turned into plain digits by String.valueOf with no grouping, so 1536 becomes
     * "1536MB".
     */
    @SuppressLint("DefaultLocale")
    private String formatSize(long size) {
        return String.format("%sMB", String.valueOf(size));
    }

    // allows clicks events to be caught
    public void setClickListener(OnDownloadActionListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public enum DownloadAction {
        PLAY, PLAY_WITH, REMOVE, REMOVE_FILES
    }
    // callback for the actions chosen on a download
    public interface OnDownloadActionListener {
        void onAction(int position, DownloadAction action);
    }
}
