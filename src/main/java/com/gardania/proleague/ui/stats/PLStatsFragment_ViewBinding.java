/*
 * Connects the stats screen's back button, season filter and rating container to PLStatsFragment's
 * back, openFilter and showRating through debounced click listeners. Back may be absent from the
 * layout, and the other two are required. unbind removes every listener that was set, and a second
 * call throws.
 */
package com.gardania.proleague.ui.stats;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLStatsFragment_ViewBinding implements Unbinder {
  private PLStatsFragment target;

  private View viewBack;

  private View viewStatsSeasonFilter;

  private View viewRatingContainer;


  public PLStatsFragment_ViewBinding(final PLStatsFragment target, View source) {
    this.target = target;

    View view;
    // Optional view: findViewById gives null when the layout lacks R.id.back, so no listener is
    // set and unbind skips viewBack.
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
    view = Utils.findRequiredView(source, R.id.statsSeasonFilter, "method 'openFilter'");
    viewStatsSeasonFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFilter();
      }
    });
    // The whole rating container is the click target, so a tap anywhere in it calls showRating.
    view = Utils.findRequiredView(source, R.id.ratingContainer, "method 'showRating'");
    viewRatingContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRating();
      }
    });
  }

  @Override
  public void unbind() {
    // Throwing on a repeated call keeps unbind from running twice on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (viewBack != null) {
      viewBack.setOnClickListener(null);
      viewBack = null;
    }
    viewStatsSeasonFilter.setOnClickListener(null);
    viewStatsSeasonFilter = null;
    viewRatingContainer.setOnClickListener(null);
    viewRatingContainer = null;
  }
}
