/*
 * Sets a debounced click listener on the referees stats screen's back button that calls
 * PLRefereesStatsFragment.back. unbind removes it and throws if called twice.
 */
package com.gardania.proleague.ui.stats;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLRefereesStatsFragment_ViewBinding implements Unbinder {
  private PLRefereesStatsFragment target;

  private View viewBack;


  public PLRefereesStatsFragment_ViewBinding(final PLRefereesStatsFragment target, View source) {
    this.target = target;

    View view;
    // When the layout has no R.id.back, nothing is bound and viewBack stays null, so unbind checks
    // it.
    view = source.findViewById(R.id.back);
    if (view != null) {
      viewBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (viewBack != null) {
      viewBack.setOnClickListener(null);
      viewBack = null;
    }
  }
}
