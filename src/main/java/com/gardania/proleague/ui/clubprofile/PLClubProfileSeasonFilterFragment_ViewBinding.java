/*
 * Connects the apply and clear views of the club-profile season filter to
 * PLClubProfileSeasonFilterFragment. Each view is found by id in the root view, stored, and given
 * a debounced listener that calls the fragment; unbind later detaches both listeners and drops the
 * references.
 */
package com.gardania.proleague.ui.clubprofile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLClubProfileSeasonFilterFragment_ViewBinding implements Unbinder {
  private PLClubProfileSeasonFilterFragment target;

  private View viewTvApply;

  private View viewClearFilter;


  public PLClubProfileSeasonFilterFragment_ViewBinding(final PLClubProfileSeasonFilterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvApply, "method 'onClickFilter'");
    viewTvApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.clearFilter, "method 'clearFilter'");
    viewClearFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearFilter();
      }
    });
  }

  @Override
  public void unbind() {
    // Without this check, a second call would fail with a NullPointerException at viewTvApply,
    // which the first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewTvApply.setOnClickListener(null);
    viewTvApply = null;
    viewClearFilter.setOnClickListener(null);
    viewClearFilter = null;
  }
}
