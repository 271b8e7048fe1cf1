/*
 * Finds SearchActivity's views by id under the given root, fills the activity's fields, and
 * installs four debounced click listeners that forward to the activity's onClick. findRequiredView
 * fails for a missing id, and the quoted text names the field or method involved. unbind reverses
 * the constructor once, nulling the activity's fields and detaching every listener.
 */
package com.peltavex.megaplay.activities.Search;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.peltavex.megaplay.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * These copies stay here so unbind can still remove each listener after the activity's fields
   * are nulled.
   */
  private View imvClearSearchView;
  private View rlImvSearchView;
  private View rlImvVoiceSearchView;
  private View rlImvBackView;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edtSearch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.rlSearchInput = butterknife.internal.Utils.findRequiredView(source, R.id.rlSearchInput, "field 'rlSearchInput'");
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.imvClearSearch, "field 'imvClearSearch' and method 'onClick'");
    target.imvClearSearch = view;
    imvClearSearchView = view;
    view.setOnClickListener(new ClearSearchClickListener(this, target));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.rlImvSearch, "field 'rlImvSearch' and method 'onClick'");
    target.rlImvSearch = view;
    rlImvSearchView = view;
    view.setOnClickListener(new SearchButtonClickListener(this, target));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.rlImvVoiceSearch, "field 'rlImvVoiceSearch' and method 'onClick'");
    target.rlImvVoiceSearch = view;
    rlImvVoiceSearchView = view;
    view.setOnClickListener(new VoiceSearchClickListener(this, target));
    target.tabLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The back view has no activity field, so this binding is its only holder.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.rlImvBack, "method 'onClick'");
    rlImvBackView = view;
    view.setOnClickListener(new BackClickListener(this, target));
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edtSearch = null;
    target.rlSearchInput = null;
    target.imvClearSearch = null;
    target.rlImvSearch = null;
    target.rlImvVoiceSearch = null;
    target.tabLayout = null;
    target.viewPager = null;

    imvClearSearchView.setOnClickListener(null);
    imvClearSearchView = null;
    rlImvSearchView.setOnClickListener(null);
    rlImvSearchView = null;
    rlImvVoiceSearchView.setOnClickListener(null);
    rlImvVoiceSearchView = null;
    rlImvBackView.setOnClickListener(null);
    rlImvBackView = null;
  }
}
