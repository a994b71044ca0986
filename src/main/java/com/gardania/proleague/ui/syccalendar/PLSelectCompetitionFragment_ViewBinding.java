/*
 * Connects three required views in PLSelectCompetitionFragment's layout to its back, goNext and
 * allClicked methods through debounced click listeners, and unbind reverses that. Each listener
 * holds the fragment through the captured constructor parameter, not the target field. unbind must
 * therefore clear the listeners themselves for the fragment to be released.
 */
package com.gardania.proleague.ui.syccalendar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class PLSelectCompetitionFragment_ViewBinding implements Unbinder {
  private PLSelectCompetitionFragment target;

  private View view2131362069;

  private View view2131362822;

  private View view2131361926;

  public PLSelectCompetitionFragment_ViewBinding(final PLSelectCompetitionFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming this method description, if the id is
    // absent from source; any views after it are then left unwired.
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
    PLSelectCompetitionFragment target = this.target;
    // Guards against unbinding twice; a null target marks a binding that has already been cleared.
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
