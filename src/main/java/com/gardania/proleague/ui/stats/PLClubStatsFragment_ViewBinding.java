/*
 * Connects the club stats fragment's optional back view and its required seasonFilter view to back
 * and openFilter, then detaches both in unbind.
 */
package com.gardania.proleague.ui.stats;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLClubStatsFragment_ViewBinding implements Unbinder {
  private PLClubStatsFragment target;

  private View backView;

  private View filterView;

  public PLClubStatsFragment_ViewBinding(final PLClubStatsFragment target, View source) {
    this.target = target;

    View view;
    // The back button is optional in this layout
    view = source.findViewById(R.id.back);
    // Only a back view that was found gets a listener and a field; otherwise backView stays null,
    // which unbind checks.
    if (view != null) {
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }
    // Required: if seasonFilter is missing from the layout, binding throws.
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.seasonFilter, "method 'openFilter'");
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
    // Guards against a second unbind, since target is null only after the first one.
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
