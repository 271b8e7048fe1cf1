package com.peltavex.megaplay.fragments.TheMovieDiscovery;

import android.view.View;

import butterknife.a.b_2;

/**
 * Forwards clicks on the menu view to the fragment's onToolbarItemClicked, which dispatches by
 * view id.
 */
class MenuClickListener extends b_2 {

    final TheMovieDiscoveryFragment fragment;
    final TheMovieDiscoveryFragment_ViewBinding binding;

    MenuClickListener(TheMovieDiscoveryFragment_ViewBinding binding, TheMovieDiscoveryFragment fragment){
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void a(View view) {
        fragment.onToolbarItemClicked(view);
    }

}
