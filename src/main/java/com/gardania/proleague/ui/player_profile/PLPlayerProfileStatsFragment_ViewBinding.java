/*
 * Binds three views of a stats fragment to its handler methods. The views are found under source,
 * stored, and given debounced click listeners that call target. unbind strips the listeners and
 * drops every reference, and a repeat call is rejected.
 */
package com.gardania.proleague.ui.player_profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLPlayerProfileStatsFragment_ViewBinding implements Unbinder {
  private PLPlayerProfileStatsFragment target;

  private View view2131362129;

  private View view2131362323;

  private View view2131363122;

  public PLPlayerProfileStatsFragment_ViewBinding(final PLPlayerProfileStatsFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing view makes findRequiredView throw IllegalStateException, naming the quoted method
    // in the message.
    view = Utils.findRequiredView(source, R.id.comparePlayerLayout, "method 'onClickComparePlayer'");
    view2131362129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickComparePlayer();
      }
    });
    // The handler name is spelled onCLickFilter, and the call below must match that spelling
    // exactly.
    view = Utils.findRequiredView(source, R.id.onCLickFilter, "method 'onCLickFilter'");
    view2131362323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.secondPlayerLayout, "method 'onCLickSecondPlayerClicked'");
    view2131363122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickSecondPlayerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The null check on target rejects a second unbind before the nulled view fields are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362129.setOnClickListener(null);
    view2131362129 = null;
    view2131362323.setOnClickListener(null);
    view2131362323 = null;
    view2131363122.setOnClickListener(null);
    view2131363122 = null;
  }
}
