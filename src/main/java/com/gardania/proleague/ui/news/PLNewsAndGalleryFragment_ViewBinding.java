/*
 * Binds two taps on the combined news and gallery screen. The rating icon calls showRating, and
 * one tap on the league filter view calls onClickFilter and then filter. unbind clears both
 * listeners and may run only once.
 */
package com.gardania.proleague.ui.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLNewsAndGalleryFragment_ViewBinding implements Unbinder {
  private PLNewsAndGalleryFragment target;

  private View viewIvRating;

  private View viewLeagueFilter;


  public PLNewsAndGalleryFragment_ViewBinding(final PLNewsAndGalleryFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivRating, "method 'showRating'");
    viewIvRating = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRating();
      }
    });
    // If ivRating or leagueFilter is missing from the layout, the constructor throws here and no
    // later binding happens.
    view = Utils.findRequiredView(source, R.id.leagueFilter, "method 'onClickFilter' and method 'filter'");
    viewLeagueFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both handlers run on the same accepted tap, with onClickFilter first. Swapping these two
        // lines changes which handler can see the other's effects.
        target.onClickFilter();
        target.filter();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewIvRating.setOnClickListener(null);
    viewIvRating = null;
    viewLeagueFilter.setOnClickListener(null);
    viewLeagueFilter = null;
  }
}
