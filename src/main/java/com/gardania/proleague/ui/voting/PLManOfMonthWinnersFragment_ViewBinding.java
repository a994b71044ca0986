/*
 * Forwards clicks on two required views of PLManOfMonthWinnersFragment to onManOftheMonthClick and
 * onClickClose, using debounced listeners so rapid repeat taps collapse into one call. unbind
 * detaches both listeners and releases the fragment.
 */
package com.gardania.proleague.ui.voting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class PLManOfMonthWinnersFragment_ViewBinding implements Unbinder {
  private PLManOfMonthWinnersFragment target;

  /**
   * Kept so unbind can reach the view and clear its listener; nulled afterwards.
   */
  private View view2131362708;

  private View view2131362069;

  public PLManOfMonthWinnersFragment_ViewBinding(final PLManOfMonthWinnersFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131362708, "method 'onManOftheMonthClick'");
    view2131362708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManOftheMonthClick();
      }
    });
    view = Utils.findRequiredView(source, 2131362069, "method 'onClickClose'");
    view2131362069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    PLManOfMonthWinnersFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching the nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131362708.setOnClickListener(null);
    view2131362708 = null;
    view2131362069.setOnClickListener(null);
    view2131362069 = null;
  }
}
