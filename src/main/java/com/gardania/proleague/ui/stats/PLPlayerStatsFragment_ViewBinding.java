/*
 * Connects the player stats screen's back button and season filter to PLPlayerStatsFragment.back
 * and openFilter through debounced click listeners. unbind undoes both and may be called once
 * only.
 */
package com.gardania.proleague.ui.stats;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLPlayerStatsFragment_ViewBinding implements Unbinder {
  private PLPlayerStatsFragment target;

  private View viewBack;

  private View viewSeasonFilter;


  public PLPlayerStatsFragment_ViewBinding(final PLPlayerStatsFragment target, View source) {
    this.target = target;

    View view;
    // Back is optional: a layout without R.id.back leaves viewBack null, and unbind skips it.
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
    // Required: a missing seasonFilter throws during binding instead of failing on a later click.
    view = Utils.findRequiredView(source, R.id.seasonFilter, "method 'openFilter'");
    viewSeasonFilter = view;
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

    if (viewBack != null) {
      viewBack.setOnClickListener(null);
      viewBack = null;
    }
    viewSeasonFilter.setOnClickListener(null);
    viewSeasonFilter = null;
  }
}
