/*
 * Binds the head-to-head fragment's controls: an optional back view, a filter view, three views
 * that each call selectFirstClub, three that each call selectSecondClub, and two stats views with
 * their own methods. Every view except back is required, so the layout must contain all nine of
 * those ids or construction throws. unbind removes each listener and reference, checking back for
 * null, and may run only once.
 */
package com.gardania.proleague.ui.stats;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLHeadToHeadFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses it to reject a second call.
   */
  private PLHeadToHeadFragment target;

  private View backView;

  private View filterView;

  /**
   * firstClubFirstView, firstClubSecondView and firstClubView hold the firstClub, clubOne1 and
   * clubOne views, all routed to selectFirstClub; the second-club fields follow the same pattern
   * with secondClub, clubTwo1 and clubTwo.
   */
  private View firstClubFirstView;

  private View firstClubSecondView;

  private View firstClubView;

  private View secondClubFirstView;

  private View secondClubSecondView;

  private View secondClubView;

  private View teamOneStatsView;

  private View teamTwoStatsView;

  public PLHeadToHeadFragment_ViewBinding(final PLHeadToHeadFragment target, View source) {
    this.target = target;

    View view;
    // The back button is optional in this layout
    view = source.findViewById(R.id.back);
    // A null result means the layout has no back view; then no listener is set and backView keeps
    // its default null.
    if (view != null) {
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }
    // Lookups from here are required and run in a fixed order; the first missing id throws,
    // leaving earlier listeners in place with no binding object to remove them.
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.headToHeadFilter, "method 'openFilter'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFilter();
      }
    });
    // Tapping any of the three first-club views calls selectFirstClub, so the handler cannot tell
    // which one was used.
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.firstClub, "method 'selectFirstClub'");
    firstClubFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFirstClub();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.clubOne1, "method 'selectFirstClub'");
    firstClubSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFirstClub();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.clubOne, "method 'selectFirstClub'");
    firstClubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFirstClub();
      }
    });
    // The second club uses the same three-view arrangement.
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.secondClub, "method 'selectSecondClub'");
    secondClubFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSecondClub();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.clubTwo1, "method 'selectSecondClub'");
    secondClubSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSecondClub();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.clubTwo, "method 'selectSecondClub'");
    secondClubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSecondClub();
      }
    });
    // teamOneStats and teamTwoStats call separate methods, unlike the club views, which share one
    // per club.
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.teamOneStats, "method 'showTeamOneProfileScreen'");
    teamOneStatsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTeamOneProfileScreen();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.teamTwoStats, "method 'showTeamTwoProfileScreen'");
    teamTwoStatsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTeamTwoProfileScreen();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // backView is null when the layout had no back view, so it is detached only if present.
    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }
    filterView.setOnClickListener(null);
    filterView = null;
    firstClubFirstView.setOnClickListener(null);
    firstClubFirstView = null;
    firstClubSecondView.setOnClickListener(null);
    firstClubSecondView = null;
    firstClubView.setOnClickListener(null);
    firstClubView = null;
    secondClubFirstView.setOnClickListener(null);
    secondClubFirstView = null;
    secondClubSecondView.setOnClickListener(null);
    secondClubSecondView = null;
    secondClubView.setOnClickListener(null);
    secondClubView = null;
    teamOneStatsView.setOnClickListener(null);
    teamOneStatsView = null;
    teamTwoStatsView.setOnClickListener(null);
    teamTwoStatsView = null;
  }
}
