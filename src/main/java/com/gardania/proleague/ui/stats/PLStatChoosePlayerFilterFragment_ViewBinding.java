/*
 * Sets a debounced click listener on the player filter's apply view that calls
 * PLStatChoosePlayerFilterFragment.onClickFilter. unbind removes it, and a second unbind throws.
 */
package com.gardania.proleague.ui.stats;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLStatChoosePlayerFilterFragment_ViewBinding implements Unbinder {
  private PLStatChoosePlayerFilterFragment target;

  private View viewApplyFilter;


  public PLStatChoosePlayerFilterFragment_ViewBinding(final PLStatChoosePlayerFilterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when R.id.applyFilter is absent, so viewApplyFilter is non-null
    // until unbind clears it.
    view = Utils.findRequiredView(source, R.id.applyFilter, "method 'onClickFilter'");
    viewApplyFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFilter();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewApplyFilter.setOnClickListener(null);
    viewApplyFilter = null;
  }
}
