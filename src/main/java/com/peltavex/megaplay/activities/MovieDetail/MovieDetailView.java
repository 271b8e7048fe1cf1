/*
 * A movie detail view contract that declares nothing beyond BaseView.
 */
package com.peltavex.megaplay.activities.MovieDetail;

import com.peltavex.megaplay.base.BaseView;

public interface MovieDetailView extends BaseView {
}
