/*
 * Click listener for the back view, created in SearchActivity_ViewBinding. Each debounced click is
 * forwarded to SearchActivity.onClick, which acts on the view id.
 */
package com.peltavex.megaplay.activities.Search;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
  final SearchActivity_ViewBinding binding;
  final SearchActivity activity;

  BackClickListener(SearchActivity_ViewBinding binding, SearchActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
