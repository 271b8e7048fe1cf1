/*
 * Display contract for the movie grid; declares nothing beyond BaseView.
 */
package com.peltavex.megaplay.fragments.TheMovie;

import com.peltavex.megaplay.base.BaseView;

public interface TheMovieView extends BaseView {
}
