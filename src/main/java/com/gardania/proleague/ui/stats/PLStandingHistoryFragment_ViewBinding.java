/*
 * Sets a debounced click listener on the standing history screen's filter view that calls
 * PLStandingHistoryFragment.openFilter. unbind removes it and throws if called twice.
 */
package com.gardania.proleague.ui.stats;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLStandingHistoryFragment_ViewBinding implements Unbinder {
  private PLStandingHistoryFragment target;

  private View viewOpenFilter;


  public PLStandingHistoryFragment_ViewBinding(final PLStandingHistoryFragment target, View source) {
    this.target = target;

    View view;
    // Required view: binding throws at once if the layout lacks R.id.openFilter, so unbind can
    // clear it without a null check.
    view = Utils.findRequiredView(source, R.id.openFilter, "method 'openFilter'");
    viewOpenFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFilter();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewOpenFilter.setOnClickListener(null);
    viewOpenFilter = null;
  }
}
