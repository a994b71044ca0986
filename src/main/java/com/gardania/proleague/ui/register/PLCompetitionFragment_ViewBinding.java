/*
 * Connects a competition step of registration. The save view calls setCompetition, and the skip
 * view calls skipLevel. Both views must exist under the given root. unbind removes both listeners
 * and may run only once.
 */
package com.gardania.proleague.ui.register;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLCompetitionFragment_ViewBinding implements Unbinder {
  private PLCompetitionFragment target;

  private View viewSave;

  private View viewSkip;

  public PLCompetitionFragment_ViewBinding(final PLCompetitionFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.save, "method 'setCompetition'");
    viewSave = view;
    // Repeated taps on save before the main thread re-enables clicks result in a single
    // setCompetition call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCompetition();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "method 'skipLevel'");
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipLevel();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, because both view fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewSave.setOnClickListener(null);
    viewSave = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
  }
}
