/*
 * A horizontal LinearLayoutManager whose focus interception reads the owning fragment's adapter to
 * find the last item position.
 */
package com.peltavex.megaplay.fragments.TheMovieRecommendations;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

class MovieLayoutManager extends LinearLayoutManager {
    /**
     * The owning fragment is used only for movieAdapter's item count, so movieAdapter must be set
     * before any focus search reaches this manager.
     */
    final TheMovieRecommendationsFragment fragment;
    MovieLayoutManager(final TheMovieRecommendationsFragment fragment, final Context context, final int orientation, final boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.fragment = fragment;
    }

    // Keeps focus on the first/last item instead of leaving the list at its ends
    @Override
    public View onInterceptFocusSearch(View view, int direction) {
        // Returning the focused view ends the search on that view. Other directions, and positions
        // between the ends, go to the default search.
        if (direction == View.FOCUS_RIGHT && getPosition(view) == fragment.movieAdapter.getItemCount() - 1) {
            return view;
        } else if (direction == View.FOCUS_LEFT && getPosition(view) == 0) {
            return view;
        }
        return super.onInterceptFocusSearch(view, direction);
    }
}
