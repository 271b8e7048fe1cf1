/*
 * Looks up the title, year and thumbnail views of a TV calendar row by id and stores them in the
 * TVCalendarAdapter.ViewHolder, throwing during construction if a view is missing or of the wrong
 * type. unbind nulls the three fields and the target, so calling it a second time throws.
 */
package com.peltavex.megaplay.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class TVCalendarAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TVCalendarAdapter.ViewHolder target;

  public TVCalendarAdapter$ViewHolder_ViewBinding(TVCalendarAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvMovieTitle = Utils.findRequiredViewAsType(source, R.id.tvMovieTitle, "field 'tvMovieTitle'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", TextView.class);
    target.imvThumb = Utils.findRequiredViewAsType(source, R.id.imvThumb, "field 'imvThumb'", ImageView.class);
  }

  @Override
  public void unbind() {
    TVCalendarAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMovieTitle = null;
    target.tvYear = null;
    target.imvThumb = null;
  }
}
