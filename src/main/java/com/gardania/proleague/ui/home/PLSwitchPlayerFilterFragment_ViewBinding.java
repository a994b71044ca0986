package com.gardania.proleague.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

/**
 * Binds the click handlers of PLSwitchPlayerFilterFragment (onClickFilter, onClickSelectAll, onClickAll, onClickHome, onClickAway, onClickClearAll) to the views of its inflated layout.
 */
public final class PLSwitchPlayerFilterFragment_ViewBinding implements Unbinder {
  private PLSwitchPlayerFilterFragment target;

  private View filterView;

  private View selectAllTextView;

  private View allView;

  private View homeView;

  private View awayView;

  private View clearAllView;

  public PLSwitchPlayerFilterFragment_ViewBinding(final PLSwitchPlayerFilterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.filter, "method 'onClickFilter'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectAllText, "method 'onClickSelectAll'");
    selectAllTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.all, "method 'onClickAll'");
    allView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.home, "method 'onClickHome'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.away, "method 'onClickAway'");
    awayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAway();
      }
    });
    view = Utils.findRequiredView(source, R.id.clearAll, "method 'onClickClearAll'");
    clearAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearAll();
      }
    });
  }

  @Override
  public void unbind() {
    PLSwitchPlayerFilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    filterView.setOnClickListener(null);
    filterView = null;
    selectAllTextView.setOnClickListener(null);
    selectAllTextView = null;
    allView.setOnClickListener(null);
    allView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    awayView.setOnClickListener(null);
    awayView = null;
    clearAllView.setOnClickListener(null);
    clearAllView = null;
  }
}
