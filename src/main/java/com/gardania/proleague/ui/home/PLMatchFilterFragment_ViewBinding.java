package com.gardania.proleague.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

/**
 * Binds the click handlers of PLMatchFilterFragment (clearFilter, applyFilter) to the views of its inflated layout.
 */
public final class PLMatchFilterFragment_ViewBinding implements Unbinder {
  private PLMatchFilterFragment target;

  private View clearFilterView;

  private View btnDoneView;

  public PLMatchFilterFragment_ViewBinding(final PLMatchFilterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.clearFilter, "method 'clearFilter'");
    clearFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'applyFilter'");
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyFilter();
      }
    });
  }

  @Override
  public void unbind() {
    PLMatchFilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    clearFilterView.setOnClickListener(null);
    clearFilterView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
