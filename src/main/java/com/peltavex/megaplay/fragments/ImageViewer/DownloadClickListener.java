/*
 * Relays clicks on the download button to the fragment's shared onClick, which records the request
 * and checks storage permission before starting the download.
 */
package com.peltavex.megaplay.fragments.ImageViewer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DownloadClickListener extends DebouncingOnClickListener {
  final ImageViewerFragment_ViewBinding binding;

  final ImageViewerFragment fragment;

  DownloadClickListener(ImageViewerFragment_ViewBinding binding, ImageViewerFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
