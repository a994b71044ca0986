/*
 * Wires the backMain view of the live match screen to the fragment's onBackClick() in the
 * constructor. unbind() removes that listener and may be called only once.
 */
package com.gardania.proleague.ui.match_live;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PlMatchLiveFragment_ViewBinding implements Unbinder {
  private PlMatchLiveFragment target;

  private View backMainView;

  public PlMatchLiveFragment_ViewBinding(final PlMatchLiveFragment target, View source) {
    this.target = target;

    View view;
    // If the layout has no backMain view, this throws during binding, and the description names
    // onBackClick.
    view = Utils.findRequiredView(source, R.id.backMain, "method 'onBackClick'");
    backMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backMainView.setOnClickListener(null);
    backMainView = null;
  }
}
