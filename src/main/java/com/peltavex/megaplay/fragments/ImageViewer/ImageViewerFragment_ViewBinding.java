/*
 * Looks up the fragment's required views in the inflated layout, assigns them to its
 * package-private fields, and attaches one debounced click listener for each button; unbind
 * reverses all of this. Each listener forwards to the fragment, so clicks reach it only between
 * construction and unbind.
 */
package com.peltavex.megaplay.fragments.ImageViewer;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class ImageViewerFragment_ViewBinding implements Unbinder {
  private ImageViewerFragment target;

  private View viewLayoutMenuBack;

  private View viewAdjust;

  private View viewShare;

  private View viewDownload;

  public ImageViewerFragment_ViewBinding(final ImageViewerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.layoutMenuBack, "field 'layoutMenuBack' and method 'onBack'");
    target.layoutMenuBack = view;
    viewLayoutMenuBack = view;
    view.setOnClickListener(new BackClickListener(this, target));
    target.tvImagesCount = Utils.findRequiredViewAsType(source, R.id.tvImagesCount, "field 'tvImagesCount'", TextView.class);
    target.vpImagesViewer = Utils.findRequiredViewAsType(source, R.id.vpImagesViewer, "field 'vpImagesViewer'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.rlImvAdjust, "method 'onClick'");
    viewAdjust = view;
    view.setOnClickListener(new AdjustClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rlImvShare, "method 'onClick'");
    viewShare = view;
    view.setOnClickListener(new ShareClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rlImvDownload, "method 'onClick'");
    viewDownload = view;
    view.setOnClickListener(new DownloadClickListener(this, target));
  }

  @Override
  public void unbind() {
    ImageViewerFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMenuBack = null;
    target.tvImagesCount = null;
    target.vpImagesViewer = null;

    // Listeners are removed through the view references kept here, since the fragment's fields
    // were nulled above.
    viewLayoutMenuBack.setOnClickListener(null);
    viewLayoutMenuBack = null;
    viewAdjust.setOnClickListener(null);
    viewAdjust = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
  }
}
