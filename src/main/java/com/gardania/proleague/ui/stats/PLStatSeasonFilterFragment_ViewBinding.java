/*
 * Sets a debounced click listener on the season filter's button that calls
 * PLStatSeasonFilterFragment.onClickFilter. unbind removes it and throws if called twice.
 */
package com.gardania.proleague.ui.stats;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLStatSeasonFilterFragment_ViewBinding implements Unbinder {
  private PLStatSeasonFilterFragment target;

  private View viewBtn_filter;


  public PLStatSeasonFilterFragment_ViewBinding(final PLStatSeasonFilterFragment target, View source) {
    this.target = target;

    View view;
    // Required view: a layout without R.id.btn_filter makes binding throw at once, naming
    // onClickFilter.
    view = Utils.findRequiredView(source, R.id.btn_filter, "method 'onClickFilter'");
    viewBtn_filter = view;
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

    viewBtn_filter.setOnClickListener(null);
    viewBtn_filter = null;
  }
}
