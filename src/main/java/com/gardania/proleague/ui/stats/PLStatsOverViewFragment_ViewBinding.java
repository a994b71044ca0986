/*
 * Connects the stats overview's two view-all links, back button and filter view to
 * PLStatsOverViewFragment. viewAllPlayerStats, viewAllClubStats and openFilter are bound to
 * required views, and back to an optional one. Each listener is a DebouncingOnClickListener.
 * unbind clears the fragment reference, then each listener and field, in the order they were
 * bound.
 */
package com.gardania.proleague.ui.stats;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLStatsOverViewFragment_ViewBinding implements Unbinder {
  private PLStatsOverViewFragment target;

  private View viewTvViewAllPlayerStates;

  private View viewTvViewAllClubStates;

  private View viewIvBack;

  private View viewTvPrimeStatsFilter;


  public PLStatsOverViewFragment_ViewBinding(final PLStatsOverViewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no such view and names the method in its message,
    // so the field is non-null until unbind.
    view = Utils.findRequiredView(source, R.id.tvViewAllPlayerStates, "method 'viewAllPlayerStats'");
    viewTvViewAllPlayerStates = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewAllPlayerStats();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvViewAllClubStates, "method 'viewAllClubStats'");
    viewTvViewAllClubStates = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewAllClubStats();
      }
    });
    // ivBack is optional: when findViewById returns null, nothing is bound and viewIvBack stays
    // null.
    view = source.findViewById(R.id.ivBack);
    if (view != null) {
      viewIvBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.tvPrimeStatsFilter, "method 'openFilter'");
    viewTvPrimeStatsFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFilter();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewTvViewAllPlayerStates.setOnClickListener(null);
    viewTvViewAllPlayerStates = null;
    viewTvViewAllClubStates.setOnClickListener(null);
    viewTvViewAllClubStates = null;
    // This null check matches the optional lookup in the constructor; the required views need
    // none.
    if (viewIvBack != null) {
      viewIvBack.setOnClickListener(null);
      viewIvBack = null;
    }
    viewTvPrimeStatsFilter.setOnClickListener(null);
    viewTvPrimeStatsFilter = null;
  }
}
