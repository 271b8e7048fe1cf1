/*
 * Marker view contract for the home screen, adding nothing to BaseView.
 */
package com.peltavex.megaplay.activities.Home;

import com.peltavex.megaplay.base.BaseView;

public interface HomeView extends BaseView {
}
