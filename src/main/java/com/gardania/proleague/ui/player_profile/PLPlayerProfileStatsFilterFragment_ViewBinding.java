/*
 * Wires the clear and apply views of a filter fragment to its clearFilter and applyFilter methods
 * through debounced click listeners, keeping each view in a field. unbind removes both listeners,
 * nulls the views and target, and fails if it is called again.
 */
package com.gardania.proleague.ui.player_profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLPlayerProfileStatsFilterFragment_ViewBinding implements Unbinder {
  private PLPlayerProfileStatsFilterFragment target;

  private View view2131362065;

  private View view2131361938;

  public PLPlayerProfileStatsFilterFragment_ViewBinding(
      final PLPlayerProfileStatsFilterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when this id is absent under source.
    view = Utils.findRequiredView(source, R.id.clearFilter, "method 'clearFilter'");
    view2131362065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.applyFilter, "method 'applyFilter'");
    view2131361938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyFilter();
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the "still bound" flag, so the null check must come before anything else
    // is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362065.setOnClickListener(null);
    view2131362065 = null;
    view2131361938.setOnClickListener(null);
    view2131361938 = null;
  }
}
