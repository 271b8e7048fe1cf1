/*
 * Binds the fragment's four view fields to views in the inflated layout and clears them again on
 * unbind, in the ButterKnife Unbinder style.
 */
package com.peltavex.megaplay.fragments.TheMovieRecommendations;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class TheMovieRecommendationsFragment_ViewBinding implements Unbinder {
    private TheMovieRecommendationsFragment target;

    public TheMovieRecommendationsFragment_ViewBinding(TheMovieRecommendationsFragment theMovieRecommendationsFragment, View view) {
        this.target = theMovieRecommendationsFragment;
        // findRequiredView fails with an error naming the given field when its id is missing, so
        // the layout must contain all four ids.
        theMovieRecommendationsFragment.coordinatorLayout = Utils.findRequiredView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
        theMovieRecommendationsFragment.recyclerViewMovies = Utils.findRequiredViewAsType(view, R.id.rvListMovies, "field 'recyclerViewMovies'", RecyclerView.class);
        theMovieRecommendationsFragment.loadMoreLayout = Utils.findRequiredView(view, R.id.rlLoadMore, "field 'loadMoreLayout'");
        theMovieRecommendationsFragment.tvNoData = Utils.findRequiredView(view, R.id.tvNoItem, "field 'tvNoData'");
    }

    @Override
    public void unbind() {
        TheMovieRecommendationsFragment theMovieRecommendationsFragment = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (theMovieRecommendationsFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling these fields drops the fragment's references to the old view hierarchy.
        theMovieRecommendationsFragment.coordinatorLayout = null;
        theMovieRecommendationsFragment.recyclerViewMovies = null;
        theMovieRecommendationsFragment.loadMoreLayout = null;
        theMovieRecommendationsFragment.tvNoData = null;
    }
}
