/*
 * Click handler for a download row that passes a debounced tap, with the tapped view, to the
 * holder's showActions; the base class drops rapid repeat taps.
 */
package com.peltavex.megaplay.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShowActionsClickListener extends DebouncingOnClickListener {
    final MoviesDownloadsAdapter$ViewHolder_ViewBinding binding;
    final MoviesDownloadsAdapter.ViewHolder holder;

    ShowActionsClickListener(MoviesDownloadsAdapter$ViewHolder_ViewBinding binding, MoviesDownloadsAdapter.ViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.showActions(view);
    }
}
