/*
 * Binds a single view, found by a numeric resource id rather than an R constant, to the filter's
 * onClickFilter(), and clears it in unbind().
 */
package com.gardania.proleague.ui.match_live;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class PlMatchLiveStatsSwitchPlayerFilter_ViewBinding implements Unbinder {
  private PlMatchLiveStatsSwitchPlayerFilter target;

  private View filterView;

  public PlMatchLiveStatsSwitchPlayerFilter_ViewBinding(
      final PlMatchLiveStatsSwitchPlayerFilter target, View source) {
    this.target = target;

    View view;
    // The id is a literal, so it must match a view inside the source layout, or the lookup throws
    // IllegalStateException.
    view = Utils.findRequiredView(source, 2131361938, "method 'onClickFilter'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFilter();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    filterView.setOnClickListener(null);
    filterView = null;
  }
}
