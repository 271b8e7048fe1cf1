/*
 * Forwards clicks on the menu toolbar item to the fragment's onToolbarItemClicked, which maps that
 * view's id to selection code 1. The debouncing base class routes each click to doClick.
 */
package com.peltavex.megaplay.fragments.TheMovieDiscovery;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MenuClickListener extends DebouncingOnClickListener {

    final TheMovieDiscoveryFragment fragment;
    final TheMovieDiscoveryFragment_ViewBinding binding;

    MenuClickListener(TheMovieDiscoveryFragment_ViewBinding binding, TheMovieDiscoveryFragment fragment){
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onToolbarItemClicked(view);
    }

}
