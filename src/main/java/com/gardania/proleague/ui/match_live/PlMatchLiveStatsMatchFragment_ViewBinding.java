/*
 * Hooks the rotateTimeLine view of the live match stats layout to rotateTimeLine() on the
 * fragment, and unhooks it in unbind().
 */
package com.gardania.proleague.ui.match_live;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PlMatchLiveStatsMatchFragment_ViewBinding implements Unbinder {
  private PlMatchLiveStatsMatchFragment target;

  private View rotateTimeLineView;

  public PlMatchLiveStatsMatchFragment_ViewBinding(final PlMatchLiveStatsMatchFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rotateTimeLine, "method 'rotateTimeLine'");
    rotateTimeLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rotateTimeLine();
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice is an error: the null target left by the first call makes this throw
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener releases the fragment, which the listener still references.
    rotateTimeLineView.setOnClickListener(null);
    rotateTimeLineView = null;
  }
}
