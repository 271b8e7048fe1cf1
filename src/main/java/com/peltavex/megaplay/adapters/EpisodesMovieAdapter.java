/*
 * Lists the episodes of one season and marks watched ones, using a watched list read from
 * ExternalStorageUtils for the current season id. updateMovies sets the season, reloads that list
 * and swaps in the episodes. bind colours each name and copies the watched state onto the Episode
 * object. A name tap passes an unwatched episode to addWatchedEpisode, inverts its flag, notifies
 * the listener, reloads the watched list and redraws that row. The more button opens a popup whose
 * first item reads mark as watched or unwatched, with clicks handled by EpisodeMenuClickListener.
 */
package com.peltavex.megaplay.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.backup.ExternalStorageUtils;
import com.peltavex.megaplay.episode.Episode;

import java.util.Collections;
import java.util.List;

public class EpisodesMovieAdapter extends RecyclerView.Adapter<EpisodesMovieAdapter.ViewHolder> {

    /**
     * Defaults to 0 until updateMovies sets it; loadWatchedEpisodes queries storage with whatever
     * value is here.
     */
    private int seasonId;
    private Context context;
    List<Episode> movies;
    private EpisodeClickListener clickListener;
    /**
     * Filled only by loadWatchedEpisodes. bind iterates it through isWatched with no null check,
     * so updateMovies must run before rows are bound.
     */
    private List<Episode> watchedEpisodes;

    public EpisodesMovieAdapter(Context context, List<Episode> movies) {
        this.context = context;
        this.movies = movies;
    }

    /**
     * Linear scan by id: with n watched episodes, each bind makes up to n comparisons.
     */
    private boolean isWatched(int id) {
        for (Episode episode : watchedEpisodes) {
            if (episode.getId() == id) {
                return true;
            }
        }

        return false;
    }

    final void loadWatchedEpisodes() {
        this.watchedEpisodes = ExternalStorageUtils.getWatchedEpisodesBySeason(seasonId);
    }

    /**
     * Positions outside 0..getItemCount()-1 give null instead of throwing; with 3 episodes, both
     * -1 and 3 return null.
     */
    public Episode getItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            return movies.get(position);
        }

        return  null;
    }


    /**
     * Reverses the held list in place, which is the same list object the caller passed in, then
     * redraws every row.
     */
    public void reverseMovies() {
        Collections.reverse(movies);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    /**
     * The watched list is reloaded for the new season before the episodes are swapped, so the
     * redraw compares against matching data.
     */
    public void updateMovies(List<Episode> movies, int seasonId) {
        this.seasonId = seasonId;
        loadWatchedEpisodes();
        this.movies = movies;
        notifyDataSetChanged();
    }

    @Override
    public EpisodesMovieAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_episode_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EpisodesMovieAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    public interface EpisodeClickListener {
        void onEpisodeClick(View view, int position);
    }

    public void setClickListener(EpisodeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void showEpisodeMenu(View anchor, int position, boolean isWatched) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(ctw, anchor);
        MenuInflater inflater = popup.getMenuInflater();
        Menu popupMenu = popup.getMenu();
        inflater.inflate(R.menu.menu_eps_actions, popupMenu);
        // The first item's title comes from the flag passed in, which bind set on the Episode from
        // the stored watched list.
        popupMenu.getItem(0).setTitle(context.getString(isWatched ? R.string.mark_as_unwatched : R.string.mark_as_watched));
        popup.setOnMenuItemClickListener(new EpisodeMenuClickListener(this, position));

        popup.show();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View episodeItem;
        TextView tvEpisodeName;
        View rlEpsMore;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            tvEpisodeName.setOnClickListener(this);
            rlEpsMore.setOnClickListener(this);
        }

        @SuppressLint("DefaultLocale")
        void bind(int position) {
            Episode episode = movies.get(position);
            // bind writes the stored state back onto the Episode, so onClick and the popup read
            // the same flag that decided the colour.
            if (isWatched(episode.getId())) {
                tvEpisodeName.setTextColor(context.getResources().getColor(R.color.watched_eps));
                episode.setIsWatched(true);
            } else {
                tvEpisodeName.setTextColor(context.getResources().getColor(R.color.white));
                episode.setIsWatched(false);
            }

            tvEpisodeName.setText(episode.getName());
            // Selection lets the TextView run a marquee for long names when its layout asks for
            // one.
            tvEpisodeName.setSelected(true);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvEpisodeName:
                    // While no listener is set, a name tap changes nothing, not even storage or
                    // the flag.
                    if (clickListener != null) {
                        Episode episode = movies.get(getLayoutPosition());
                        // Storage is written only when the episode was unwatched; the flag is
                        // inverted in both cases.
                        if (!episode.isWatched()) {
                            ExternalStorageUtils.addWatchedEpisode(episode);
                        }
                        episode.setIsWatched(!episode.isWatched());

                        clickListener.onEpisodeClick(v, getLayoutPosition());
                        // The reload happens after the listener call and before notifyItemChanged,
                        // so the rebind sees the newly stored entry.
                        loadWatchedEpisodes();
                        EpisodesMovieAdapter.this.notifyItemChanged(getLayoutPosition());
                    }
                    break;
                case R.id.rlEpsMore:
                    int position = getLayoutPosition();
                    showEpisodeMenu(v, position, movies.get(position).isWatched());
                    break;
            }
        }
    }
}
