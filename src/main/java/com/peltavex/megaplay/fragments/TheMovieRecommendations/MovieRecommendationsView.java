/*
 * A marker view contract for the recommendations screen; it adds nothing to BaseView.
 */
package com.peltavex.megaplay.fragments.TheMovieRecommendations;

import com.peltavex.megaplay.base.BaseView;

public interface MovieRecommendationsView extends BaseView {

}
