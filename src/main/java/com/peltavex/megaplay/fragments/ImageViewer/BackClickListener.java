/*
 * Relays clicks on the back menu view to the fragment's onBack, which hands them to the activity's
 * back handling, with repeated clicks debounced.
 */
package com.peltavex.megaplay.fragments.ImageViewer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
  final ImageViewerFragment_ViewBinding binding;

  final ImageViewerFragment fragment;

  BackClickListener(ImageViewerFragment_ViewBinding binding, ImageViewerFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onBack();
  }
}
