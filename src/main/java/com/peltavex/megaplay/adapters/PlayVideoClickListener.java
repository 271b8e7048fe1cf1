/*
 * Click handler for a download row that passes a debounced tap to the row holder's playVideo; the
 * debouncing base class drops repeat taps that arrive before it re-enables.
 */
package com.peltavex.megaplay.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PlayVideoClickListener extends DebouncingOnClickListener {
    final MoviesDownloadsAdapter$ViewHolder_ViewBinding binding;
    final MoviesDownloadsAdapter.ViewHolder holder;

    PlayVideoClickListener(MoviesDownloadsAdapter$ViewHolder_ViewBinding binding, MoviesDownloadsAdapter.ViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.playVideo();
    }
}
