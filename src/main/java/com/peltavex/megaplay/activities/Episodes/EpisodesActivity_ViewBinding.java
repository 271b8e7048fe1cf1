/*
 * Connects EpisodesActivity's view fields to views in the given source by id and attaches click
 * listeners. The back menu calls onBack through BackClickListener, and the sort button calls
 * sortByTime through SortClickListener. The two clickable views are kept in fields so unbind can
 * remove their listeners. Unbind nulls the activity's fields, detaches both listeners and may run
 * only once; a second call throws.
 */
package com.peltavex.megaplay.activities.Episodes;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class EpisodesActivity_ViewBinding implements Unbinder {
  private EpisodesActivity target;

  private View layoutMenuView;

  private View layoutMainButtonView;

  public EpisodesActivity_ViewBinding(EpisodesActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // layoutMenu is both stored in backMenu and given the back listener, and the description
    // string names both uses for the error raised when the view is absent.
    view = Utils.findRequiredView(source, R.id.layoutMenu, "field 'backMenu' and method 'onBack'");
    target.backMenu = view;
    layoutMenuView = view;
    view.setOnClickListener(new BackClickListener(this, target));
    target.spSeasons = Utils.findRequiredViewAsType(source, R.id.spSeasons, "field 'spSeasons'", Spinner.class);
    target.imvSort = Utils.findRequiredViewAsType(source, R.id.imvSort, "field 'imvSort'", ImageView.class);
    target.swipeRefreshEpisodes = Utils.findRequiredViewAsType(source, R.id.swipeRefreshEpisodes, "field 'swipeRefreshEpisodes'", SwipeRefreshLayout.class);
    target.rvListEpisodes = Utils.findRequiredViewAsType(source, R.id.rvListEpisodes, "field 'rvListEpisodes'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredView(source, R.id.tvNoData, "field 'tvNoData'");
    target.loadingDialog = Utils.findRequiredView(source, R.id.loadingDialog, "field 'loadingDialog'");
    target.lnNoInternetConnection = Utils.findRequiredView(source, R.id.lnNoInternetConnection, "field 'lnNoInternetConnection'");
    // layoutMainButton is not stored on the activity; it only receives the sort listener.
    view = Utils.findRequiredView(source, R.id.layoutMainButton, "method 'sortByTime'");
    layoutMainButtonView = view;
    view.setOnClickListener(new SortClickListener(this, target));
  }

  @Override
  public void unbind() {
    EpisodesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of acting on an activity that was
    // already cleared.
    this.target = null;

    target.toolbar = null;
    target.backMenu = null;
    target.spSeasons = null;
    target.imvSort = null;
    target.swipeRefreshEpisodes = null;
    target.rvListEpisodes = null;
    target.tvNoData = null;
    target.loadingDialog = null;
    target.lnNoInternetConnection = null;

    // Removing the listeners drops the views' references to the listener objects, which hold this
    // binding and the activity.
    layoutMenuView.setOnClickListener(null);
    layoutMenuView = null;
    layoutMainButtonView.setOnClickListener(null);
    layoutMainButtonView = null;
  }
}
