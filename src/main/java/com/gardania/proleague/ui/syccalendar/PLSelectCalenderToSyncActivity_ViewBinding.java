/*
 * Wires click handling for PLSelectCalenderToSyncActivity: the constructors look up two required
 * views and attach debounced listeners that forward clicks to the activity's startSync and close
 * methods. unbind detaches both listeners and drops every reference. A binding can be unbound only
 * once; a second unbind throws.
 */
package com.gardania.proleague.ui.syccalendar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class PLSelectCalenderToSyncActivity_ViewBinding implements Unbinder {
  private PLSelectCalenderToSyncActivity target;

  private View view2131362822;

  private View view2131362069;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set,
   * or the required lookups below throw.
   */
  public PLSelectCalenderToSyncActivity_ViewBinding(PLSelectCalenderToSyncActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PLSelectCalenderToSyncActivity_ViewBinding(final PLSelectCalenderToSyncActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131362822, "method 'startSync'");
    view2131362822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSync();
      }
    });
    view = Utils.findRequiredView(source, 2131362069, "method 'close'");
    view2131362069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    PLSelectCalenderToSyncActivity target = this.target;
    // Clearing target first makes any later unbind call fail fast rather than repeat the teardown
    // on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131362822.setOnClickListener(null);
    view2131362822 = null;
    view2131362069.setOnClickListener(null);
    view2131362069 = null;
  }
}
