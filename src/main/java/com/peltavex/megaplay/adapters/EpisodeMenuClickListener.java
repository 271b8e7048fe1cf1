/*
 * Toggles an episode's watched state when an item in its row's popup menu is clicked. It adds or
 * removes the stored watched record, flips the episode's flag, then has the adapter reload its
 * watched episodes and redraw only that row.
 */
package com.peltavex.megaplay.adapters;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.peltavex.megaplay.backup.ExternalStorageUtils;
import com.peltavex.megaplay.episode.Episode;

class EpisodeMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    final EpisodesMovieAdapter adapter;

    final int position;

    EpisodeMenuClickListener(EpisodesMovieAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Episode episode = (Episode) this.adapter.movies.get(position);
        // The branch reads the flag before it is flipped, so the storage change and the new flag
        // always agree.
        if (episode.isWatched())
            ExternalStorageUtils.removeEpisode(episode);
        else
            ExternalStorageUtils.addWatchedEpisode(episode);
        episode.setIsWatched(!episode.isWatched());
        this.adapter.loadWatchedEpisodes();
        this.adapter.notifyItemChanged(position);
        return false;
    }
}
