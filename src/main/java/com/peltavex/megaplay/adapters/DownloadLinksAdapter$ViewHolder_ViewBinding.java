/*
 * Binds the three views of one download-link row onto a DownloadLinksAdapter.ViewHolder and later
 * releases them. The constructor finds each view by id inside the row's root view and stores it in
 * the holder's field. ButterKnife fails the lookup with a message naming the field if an id is
 * absent. unbind nulls the same fields.
 */
package com.peltavex.megaplay.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class DownloadLinksAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DownloadLinksAdapter.ViewHolder target;

  public DownloadLinksAdapter$ViewHolder_ViewBinding(DownloadLinksAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rlDownloadLinkItem = Utils.findRequiredView(source, R.id.rl_download_link_item, "field 'rlDownloadLinkItem'");
    target.tvDownloadLinkTitle = Utils.findRequiredViewAsType(source, R.id.tv_download_link_title, "field 'tvDownloadLinkTitle'", TextView.class);
    target.viewBottomBorder = Utils.findRequiredView(source, R.id.view_bottom_border, "field 'viewBottomBorder'");
  }

  @Override
  public void unbind() {
    DownloadLinksAdapter.ViewHolder target = this.target;
    // Clearing target first makes unbind a one-time call; a second call finds null and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlDownloadLinkItem = null;
    target.tvDownloadLinkTitle = null;
    target.viewBottomBorder = null;
  }
}
