/*
 * Marker view contract for the get-link screen, adding nothing to BaseView.
 */
package com.peltavex.megaplay.activities.GetLink;

import com.peltavex.megaplay.base.BaseView;

public interface GetLinkView extends BaseView {
}
