/*
 * Click listener for the voice-search view, created in SearchActivity_ViewBinding. Each debounced
 * click is forwarded to SearchActivity.onClick, which starts speech recognition.
 */
package com.peltavex.megaplay.activities.Search;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VoiceSearchClickListener extends DebouncingOnClickListener {
  final SearchActivity_ViewBinding binding;
  final SearchActivity activity;

  VoiceSearchClickListener(SearchActivity_ViewBinding binding, SearchActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
