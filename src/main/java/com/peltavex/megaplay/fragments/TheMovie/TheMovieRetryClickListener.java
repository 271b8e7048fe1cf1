/*
 * Snackbar retry action that has the fragment request its next page through loadMoreMovies.
 */
package com.peltavex.megaplay.fragments.TheMovie;

import android.view.View;

class TheMovieRetryClickListener implements View.OnClickListener {
    final TheMovieMovieFragment fragment;

    TheMovieRetryClickListener(TheMovieMovieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadMoreMovies();
    }


}
