/*
 * Attaches the clKey view of PLHomeStandingsFragment's layout to its onCLick handler, and detaches
 * it in unbind. source must contain clKey, or the constructor throws. A second unbind finds target
 * null and throws.
 */
package com.gardania.proleague.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

/**
 * Binds the click handlers of PLHomeStandingsFragment (onCLick) to the views of its inflated layout.
 */
public final class PLHomeStandingsFragment_ViewBinding implements Unbinder {
  private PLHomeStandingsFragment target;

  private View clKeyView;

  public PLHomeStandingsFragment_ViewBinding(final PLHomeStandingsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.clKey, "method 'onCLick'");
    clKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick();
      }
    });
  }

  @Override
  public void unbind() {
    PLHomeStandingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener lets the view drop the anonymous listener, which holds target.
    clKeyView.setOnClickListener(null);
    clKeyView = null;
  }
}
