/*
 * Connects the overall player stats fragment's optional back view and its required statsFilter
 * view to back and openFilter, and unbind detaches them once.
 */
package com.gardania.proleague.ui.stats;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLOverAllPlayerStatsFragment_ViewBinding implements Unbinder {
  private PLOverAllPlayerStatsFragment target;

  private View backView;

  private View filterView;

  public PLOverAllPlayerStatsFragment_ViewBinding(final PLOverAllPlayerStatsFragment target,
      View source) {
    this.target = target;

    View view;
    // The back button is optional in this layout
    view = source.findViewById(R.id.back);
    // A null from findViewById means this layout has no back view, and the back listener is simply
    // not installed.
    if (view != null) {
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }
    // Unlike back, a missing statsFilter throws and construction fails.
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.statsFilter, "method 'openFilter'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFilter();
      }
    });
  }

  @Override
  public void unbind() {
    // After the first unbind target is null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }
    filterView.setOnClickListener(null);
    filterView = null;
  }
}
