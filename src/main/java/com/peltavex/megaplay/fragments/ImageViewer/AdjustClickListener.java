/*
 * Relays clicks on the fit-width toggle to the fragment's shared onClick, which picks the action
 * by view id, with repeated clicks filtered out by the debouncing base class.
 */
package com.peltavex.megaplay.fragments.ImageViewer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AdjustClickListener extends DebouncingOnClickListener {
  final ImageViewerFragment_ViewBinding binding;

  final ImageViewerFragment fragment;

  AdjustClickListener(ImageViewerFragment_ViewBinding binding, ImageViewerFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
