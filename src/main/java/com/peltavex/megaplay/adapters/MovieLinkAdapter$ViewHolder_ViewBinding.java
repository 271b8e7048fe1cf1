/*
 * Wires a MovieLinkAdapter.ViewHolder to its row views: the constructor looks up the options area
 * (id rlEpsMore) and the episode label, and unbind clears both fields so the holder no longer
 * references them.
 */
package com.peltavex.megaplay.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class MovieLinkAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MovieLinkAdapter.ViewHolder target;

  public MovieLinkAdapter$ViewHolder_ViewBinding(MovieLinkAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, so the row layout must contain both ids.
    target.tvItemOptions = Utils.findRequiredView(source, R.id.rlEpsMore, "field 'tvItemOptions'");
    target.tvEpisodeName = Utils.findRequiredViewAsType(source, R.id.tvEpisodeName, "field 'tvEpisodeName'", TextView.class);
  }

  @Override
  public void unbind() {
    MovieLinkAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemOptions = null;
    target.tvEpisodeName = null;
  }
}
