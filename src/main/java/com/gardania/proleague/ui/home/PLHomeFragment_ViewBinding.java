/*
 * Attaches click handlers on PLHomeFragment to six views found in source, and keeps each view so
 * that unbind can detach it again. Two pairs of views share a handler: both user images call
 * showUser, and both filter views call filter. The constructor must run on the inflated layout,
 * and unbind may run only once.
 */
package com.gardania.proleague.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

/**
 * Binds the click handlers of PLHomeFragment (showRating, showUser, filter, syncCalendar) to the views of its inflated layout.
 */
public final class PLHomeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how unbind detects that the
   * bindings were already cleared.
   */
  private PLHomeFragment target;

  private View ratingIconView;

  private View userImageView;

  private View userImageCircleView;

  private View competitionFilterView;

  private View leagueFilterView;

  private View calendarImageView;

  public PLHomeFragment_ViewBinding(final PLHomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id; the quoted text names the
    // handler in that error message.
    view = Utils.findRequiredView(source, R.id.ratingIcon, "method 'showRating'");
    ratingIconView = view;
    // ButterKnife's debouncing listener ignores a click that follows too quickly on one it has
    // just handled, so a double tap runs showRating once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRating();
      }
    });
    view = Utils.findRequiredView(source, R.id.userImage, "method 'showUser'");
    userImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showUser();
      }
    });
    // A second view for the same handler, so a tap on either user image opens showUser.
    view = Utils.findRequiredView(source, R.id.userImageCircle, "method 'showUser'");
    userImageCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.competitionFilter, "method 'filter'");
    competitionFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filter();
      }
    });
    // Like competitionFilter, this view calls filter, so both filter controls share one handler.
    view = Utils.findRequiredView(source, R.id.leagueFilter, "method 'filter'");
    leagueFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filter();
      }
    });
    view = Utils.findRequiredView(source, R.id.calendarImage, "method 'syncCalendar'");
    calendarImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.syncCalendar();
      }
    });
  }

  @Override
  public void unbind() {
    PLHomeFragment target = this.target;
    // A second call fails here before it can touch the view fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener lets the views drop the anonymous listeners, which hold target.
    ratingIconView.setOnClickListener(null);
    ratingIconView = null;
    userImageView.setOnClickListener(null);
    userImageView = null;
    userImageCircleView.setOnClickListener(null);
    userImageCircleView = null;
    competitionFilterView.setOnClickListener(null);
    competitionFilterView = null;
    leagueFilterView.setOnClickListener(null);
    leagueFilterView = null;
    calendarImageView.setOnClickListener(null);
    calendarImageView = null;
  }
}
