/*
 * Marker view contract for the episodes screen, adding nothing to BaseView.
 */
package com.peltavex.megaplay.activities.Episodes;

import com.peltavex.megaplay.base.BaseView;

public interface EpisodesView extends BaseView {
}
