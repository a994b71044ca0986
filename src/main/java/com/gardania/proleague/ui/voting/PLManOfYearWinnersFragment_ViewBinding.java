/*
 * Binds two required views of PLManOfYearWinnersFragment to its onManOftheMonthClick and
 * onClickClose methods with debounced listeners. unbind undoes this, after which the binding holds
 * no reference to the fragment or its views.
 */
package com.gardania.proleague.ui.voting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class PLManOfYearWinnersFragment_ViewBinding implements Unbinder {
  private PLManOfYearWinnersFragment target;

  private View view2131362708;

  private View view2131362069;

  public PLManOfYearWinnersFragment_ViewBinding(final PLManOfYearWinnersFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message that findRequiredView raises when
    // the id is missing from source.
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
    PLManOfYearWinnersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners capture the constructor's target parameter, so removing them is what actually
    // stops clicks from reaching the fragment after unbind.
    view2131362708.setOnClickListener(null);
    view2131362708 = null;
    view2131362069.setOnClickListener(null);
    view2131362069 = null;
  }
}
