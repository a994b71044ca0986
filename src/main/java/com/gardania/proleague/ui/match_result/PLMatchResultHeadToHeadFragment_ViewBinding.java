/*
 * Connects the two team stats views of the head-to-head layout to showTeamOneProfileScreen() and
 * showTeamTwoProfileScreen() on the fragment. Both listeners are attached in the constructor and
 * removed in unbind().
 */
package com.gardania.proleague.ui.match_result;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLMatchResultHeadToHeadFragment_ViewBinding implements Unbinder {
  private PLMatchResultHeadToHeadFragment target;

  private View teamOneStatsView;

  private View teamTwoStatsView;

  public PLMatchResultHeadToHeadFragment_ViewBinding(final PLMatchResultHeadToHeadFragment target,
      View source) {
    this.target = target;

    View view;
    // The views are wired in order, team one and then team two. If the second lookup throws, the
    // first listener stays attached, with no Unbinder to remove it.
    view = Utils.findRequiredView(source, R.id.teamOneStats, "method 'showTeamOneProfileScreen'");
    teamOneStatsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTeamOneProfileScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.teamTwoStats, "method 'showTeamTwoProfileScreen'");
    teamTwoStatsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTeamTwoProfileScreen();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching each listener and nulling each field stops the views from holding the fragment
    // through this binding.
    teamOneStatsView.setOnClickListener(null);
    teamOneStatsView = null;
    teamTwoStatsView.setOnClickListener(null);
    teamTwoStatsView = null;
  }
}
