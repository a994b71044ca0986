/*
 * Binds two required views of PLSelectFixtureToSyncFragment so that clicks reach its back and
 * goNext methods, each through a DebouncingOnClickListener, which ignores a click that follows
 * another too closely. unbind removes both listeners and can run only once.
 */
package com.gardania.proleague.ui.syccalendar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class PLSelectFixtureToSyncFragment_ViewBinding implements Unbinder {
  private PLSelectFixtureToSyncFragment target;

  /**
   * The view fields keep the looked-up views only so unbind can detach their listeners later.
   */
  private View view2131362069;

  private View view2131362822;

  public PLSelectFixtureToSyncFragment_ViewBinding(final PLSelectFixtureToSyncFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131362069, "method 'back'");
    view2131362069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, 2131362822, "method 'goNext'");
    view2131362822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext();
      }
    });
  }

  @Override
  public void unbind() {
    PLSelectFixtureToSyncFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A null target means the binding was already cleared, so a repeated unbind throws here
    // instead of dereferencing the nulled view fields.
    this.target = null;

    view2131362069.setOnClickListener(null);
    view2131362069 = null;
    view2131362822.setOnClickListener(null);
    view2131362822 = null;
  }
}
