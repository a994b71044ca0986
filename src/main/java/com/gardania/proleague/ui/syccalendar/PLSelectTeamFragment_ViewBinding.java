/*
 * Attaches debounced click listeners to three required views of PLSelectTeamFragment, forwarding
 * to back, goNext and allClicked, and removes them again in unbind. The binding holds references
 * to those views and to the fragment until unbind runs, and unbind can succeed only once.
 */
package com.gardania.proleague.ui.syccalendar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class PLSelectTeamFragment_ViewBinding implements Unbinder {
  private PLSelectTeamFragment target;

  private View view2131362069;

  private View view2131362822;

  private View view2131361926;

  /**
   * source must be the inflated root that contains all three ids; lookup order is back, goNext,
   * allClicked, so a missing id stops binding at that point.
   */
  public PLSelectTeamFragment_ViewBinding(final PLSelectTeamFragment target, View source) {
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
    // allClicked takes no argument, so the clicked view p0 is not passed on.
    view = Utils.findRequiredView(source, 2131361926, "method 'allClicked'");
    view2131361926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PLSelectTeamFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131362069.setOnClickListener(null);
    view2131362069 = null;
    view2131362822.setOnClickListener(null);
    view2131362822 = null;
    view2131361926.setOnClickListener(null);
    view2131361926 = null;
  }
}
