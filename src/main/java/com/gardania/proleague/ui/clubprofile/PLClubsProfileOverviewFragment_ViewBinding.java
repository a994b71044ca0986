/*
 * Connects five clickable views of the club overview screen to PLClubsProfileOverviewFragment by
 * finding each view by id in source, storing it, and attaching a debounced listener that calls one
 * fragment method. Two views, the results and fixtures entries, lead to the same method, so each
 * keeps its own field and listener, and unbind clears them separately. unbind removes every
 * listener and reference and must be called only once.
 */
package com.gardania.proleague.ui.clubprofile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLClubsProfileOverviewFragment_ViewBinding implements Unbinder {
  private PLClubsProfileOverviewFragment target;

  private View viewViewResult;

  private View viewViewFixtures;

  private View viewViewAllStats;

  private View viewViewAllNews;

  private View viewShopNow;


  public PLClubsProfileOverviewFragment_ViewBinding(final PLClubsProfileOverviewFragment target, View source) {
    this.target = target;

    View view;
    // viewResult and viewFixtures both call openMatchTab() with no argument, so the fragment
    // cannot tell from the call which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.viewResult, "method 'openMatchTab'");
    viewViewResult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMatchTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewFixtures, "method 'openMatchTab'");
    viewViewFixtures = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMatchTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewAllStats, "method 'openStats'");
    viewViewAllStats = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openStats();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewAllNews, "method 'openNews'");
    viewViewAllNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openNews();
      }
    });
    view = Utils.findRequiredView(source, R.id.shopNow, "method 'showAllMerchandise'");
    viewShopNow = view;
    // The shop view is the fifth lookup; if shopNow is missing, the constructor throws after the
    // first four views already have listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllMerchandise();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewViewResult.setOnClickListener(null);
    viewViewResult = null;
    viewViewFixtures.setOnClickListener(null);
    viewViewFixtures = null;
    viewViewAllStats.setOnClickListener(null);
    viewViewAllStats = null;
    viewViewAllNews.setOnClickListener(null);
    viewViewAllNews = null;
    viewShopNow.setOnClickListener(null);
    viewShopNow = null;
  }
}
