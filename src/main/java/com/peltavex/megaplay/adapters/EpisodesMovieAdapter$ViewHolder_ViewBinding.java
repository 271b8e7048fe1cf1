/*
 * Binds the episode row's container, name text and more-options view onto an
 * EpisodesMovieAdapter.ViewHolder, looking each one up by id in the row view. unbind drops those
 * references again. The holder attaches its click listeners only after this binding has run.
 */
package com.peltavex.megaplay.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class EpisodesMovieAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EpisodesMovieAdapter.ViewHolder target;

  public EpisodesMovieAdapter$ViewHolder_ViewBinding(EpisodesMovieAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.episodeItem = Utils.findRequiredView(source, R.id.lnEpisodeItem, "field 'episodeItem'");
    target.tvEpisodeName = Utils.findRequiredViewAsType(source, R.id.tvEpisodeName, "field 'tvEpisodeName'", TextView.class);
    target.rlEpsMore = Utils.findRequiredView(source, R.id.rlEpsMore, "field 'rlEpsMore'");
  }

  @Override
  public void unbind() {
    EpisodesMovieAdapter.ViewHolder target = this.target;
    // Nulling target before clearing fields makes a repeated unbind throw rather than act on a
    // detached holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.episodeItem = null;
    target.tvEpisodeName = null;
    target.rlEpsMore = null;
  }
}
