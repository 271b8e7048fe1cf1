/*
 * Connects TVCalendarActivity's view fields and click handlers to the inflated layout, and undoes
 * that on unbind. The constructor looks up each required view by id and assigns it to the
 * activity. It then attaches debounced listeners to the calendar icon and the back layout. unbind
 * clears those fields and listeners and may run only once per binding.
 */
package com.peltavex.megaplay.activities.TVCalendar;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class TVCalendarActivity_ViewBinding implements Unbinder {
  private TVCalendarActivity target;

  private View rlImvCalendarView;

  private View layoutBackView;

  public TVCalendarActivity_ViewBinding(final TVCalendarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is absent or the view has the
    // wrong type; the quoted text names the field or method in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.coordinatorLayout = Utils.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.tvCalendarDate = Utils.findRequiredViewAsType(source, R.id.tvCalendarDate, "field 'tvCalendarDate'", TextView.class);
    target.swipeRefreshTVCalendar = Utils.findRequiredViewAsType(source, R.id.swipeRefreshTVCalendar, "field 'swipeRefreshTVCalendar'", SwipeRefreshLayout.class);
    target.rvTVCalendar = Utils.findRequiredViewAsType(source, R.id.rvTVCalendar, "field 'rvTVCalendar'", RecyclerView.class);
    target.tvNoItem = Utils.findRequiredView(source, R.id.tvNoItem, "field 'tvNoItem'");
    target.loadMoreLayout = Utils.findRequiredView(source, R.id.fr_load_more, "field 'loadMoreLayout'");
    target.loadingDialog = Utils.findRequiredView(source, R.id.loadingDialog, "field 'loadingDialog'");
    view = Utils.findRequiredView(source, R.id.rlImvCalendar, "method 'onClick'");
    // These two views are kept so unbind can remove their listeners.
    rlImvCalendarView = view;
    view.setOnClickListener(new OnCalendarClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'back'");
    layoutBackView = view;
    view.setOnClickListener(new OnBackClickListener(this, target));
  }

  @Override
  public void unbind() {
    TVCalendarActivity target = this.target;
    // target is nulled right after this check, so a second unbind call fails here instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.coordinatorLayout = null;
    target.tvCalendarDate = null;
    target.swipeRefreshTVCalendar = null;
    target.rvTVCalendar = null;
    target.tvNoItem = null;
    target.loadMoreLayout = null;
    target.loadingDialog = null;

    rlImvCalendarView.setOnClickListener(null);
    rlImvCalendarView = null;
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
  }
}
