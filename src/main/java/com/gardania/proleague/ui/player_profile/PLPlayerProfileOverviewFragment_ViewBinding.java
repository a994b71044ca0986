/*
 * Wires three views of a fragment's layout to its seeAllNews, showAllStats and openVotingScreen
 * methods. Each view is found under source, kept in a field and given a debounced click listener.
 * unbind later clears target, removes each listener and drops each stored view, and it may run
 * only once.
 */
package com.gardania.proleague.ui.player_profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLPlayerProfileOverviewFragment_ViewBinding implements Unbinder {
  private PLPlayerProfileOverviewFragment target;

  private View view2131362595;

  private View view2131363242;

  private View view2131362708;

  public PLPlayerProfileOverviewFragment_ViewBinding(final PLPlayerProfileOverviewFragment target,
      View source) {
    this.target = target;

    View view;
    // This throws IllegalStateException if source lacks the id, with the quoted method text in the
    // message, so a missing view stops binding immediately.
    view = Utils.findRequiredView(source, R.id.leastNewsSeeMore, "method 'seeAllNews'");
    view2131362595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seeAllNews();
      }
    });
    view = Utils.findRequiredView(source, R.id.statsMore, "method 'showAllStats'");
    view2131363242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllStats();
      }
    });
    view = Utils.findRequiredView(source, R.id.openVotingScreen, "method 'openVotingScreen'");
    view2131362708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVotingScreen();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, before it could dereference view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362595.setOnClickListener(null);
    view2131362595 = null;
    view2131363242.setOnClickListener(null);
    view2131363242 = null;
    view2131362708.setOnClickListener(null);
    view2131362708 = null;
  }
}
