/*
 * Connects the compare, season-filter and club-filter views of the club stats screen to
 * PLClubsProfileStatsFragment with debounced click listeners. Each view is kept in a field so
 * unbind can detach its listener and drop it, and unbind works once.
 */
package com.gardania.proleague.ui.clubprofile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLClubsProfileStatsFragment_ViewBinding implements Unbinder {
  private PLClubsProfileStatsFragment target;

  private View viewCompareClub;

  private View viewSeasonFilter;

  private View viewClubFilter;


  /**
   * Lookup order is compareClub, seasonFilter, clubFilter; a missing id throws
   * IllegalStateException with the quoted method name, and views found before it keep their
   * listeners.
   */
  public PLClubsProfileStatsFragment_ViewBinding(final PLClubsProfileStatsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.compareClub, "method 'compareClubs'");
    viewCompareClub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.compareClubs();
      }
    });
    // The seasonFilter id is also looked up by PLClubsMatchesFragment's binding; each binding
    // searches only inside its own source view, so the two lookups do not clash.
    view = Utils.findRequiredView(source, R.id.seasonFilter, "method 'seasonFilter'");
    viewSeasonFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seasonFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.clubFilter, "method 'clubFilter'");
    viewClubFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clubFilter();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewCompareClub.setOnClickListener(null);
    viewCompareClub = null;
    viewSeasonFilter.setOnClickListener(null);
    viewSeasonFilter = null;
    viewClubFilter.setOnClickListener(null);
    viewClubFilter = null;
  }
}
