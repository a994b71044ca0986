/*
 * Connects the overall club stats fragment's optional back view, its seasonFilter view and its
 * info view to back, openFilter and onCLick, and unbind detaches them once.
 */
package com.gardania.proleague.ui.stats;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLOverAllClubStatsFragment_ViewBinding implements Unbinder {
  private PLOverAllClubStatsFragment target;

  private View backView;

  private View filterView;

  private View infoView;

  public PLOverAllClubStatsFragment_ViewBinding(final PLOverAllClubStatsFragment target,
      View source) {
    this.target = target;

    View view;
    // The back button is optional in this layout
    view = source.findViewById(R.id.back);
    // findViewById does not throw on a missing id, so the back binding is skipped and backView
    // stays null.
    if (view != null) {
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.seasonFilter, "method 'openFilter'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFilter();
      }
    });
    // A missing info id throws after back and seasonFilter have already received listeners.
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.info, "method 'onCLick'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Skipped when no back view was bound; the two required views are always non-null at this
    // point.
    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }
    filterView.setOnClickListener(null);
    filterView = null;
    infoView.setOnClickListener(null);
    infoView = null;
  }
}
