/*
 * Connects the competitions filter's clear-all, select-all and close views to
 * PLStatCompetionsFilterFragment through debounced click listeners. All three views are required,
 * so binding throws if any is missing. unbind removes all three listeners, and a second call
 * throws.
 */
package com.gardania.proleague.ui.stats;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLStatCompetionsFilterFragment_ViewBinding implements Unbinder {
  private PLStatCompetionsFilterFragment target;

  private View viewTvClearAll;

  private View viewTvSelectAll;

  private View viewIvClose;


  public PLStatCompetionsFilterFragment_ViewBinding(final PLStatCompetionsFilterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvClearAll, "method 'onClickClearAll'");
    viewTvClearAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSelectAll, "method 'onClickSelectAll'");
    viewTvSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectAll();
      }
    });
    // The close view calls onClickFilter, the same method the apply views of the other filter
    // screens call, not a separate close method.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClickFilter'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFilter();
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled first, so even a failing second call leaves the views untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewTvClearAll.setOnClickListener(null);
    viewTvClearAll = null;
    viewTvSelectAll.setOnClickListener(null);
    viewTvSelectAll = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
