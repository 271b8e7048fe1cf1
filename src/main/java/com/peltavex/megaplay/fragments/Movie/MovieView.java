/*
 * Marker view type for the movie screen; it adds nothing to BaseView.
 */
package com.peltavex.megaplay.fragments.Movie;

import com.peltavex.megaplay.base.BaseView;

public interface MovieView extends BaseView {
}
