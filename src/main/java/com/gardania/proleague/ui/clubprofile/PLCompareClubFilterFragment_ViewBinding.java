/*
 * Connects the select-all, clear-all and apply views of the compare-club filter to
 * PLCompareClubFilterFragment through debounced click listeners, and keeps the views so unbind can
 * detach them once.
 */
package com.gardania.proleague.ui.clubprofile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLCompareClubFilterFragment_ViewBinding implements Unbinder {
  private PLCompareClubFilterFragment target;

  private View viewSelectAll;

  private View viewClearAll;

  private View viewApplyFilter;


  public PLCompareClubFilterFragment_ViewBinding(final PLCompareClubFilterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.selectAll, "method 'onClickSelectAll'");
    viewSelectAll = view;
    // Because the debounce is shared across listeners, a tap on clear-all right after select-all,
    // before the re-enable posted to the view runs, is dropped, and only the first handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.clearAll, "method 'onClickClearAll'");
    viewClearAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearAll();
      }
    });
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

    // Listeners are removed before the fields are nulled; reversing the two lines for a view would
    // call setOnClickListener on null and throw.
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewClearAll.setOnClickListener(null);
    viewClearAll = null;
    viewApplyFilter.setOnClickListener(null);
    viewApplyFilter = null;
  }
}
