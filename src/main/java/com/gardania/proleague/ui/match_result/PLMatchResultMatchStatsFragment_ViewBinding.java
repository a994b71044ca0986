/*
 * Connects the rotateTimeLine view of the match result stats layout to the fragment's
 * rotateTimeLine(), and disconnects it in unbind(); it has the same shape as the live stats
 * binding.
 */
package com.gardania.proleague.ui.match_result;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLMatchResultMatchStatsFragment_ViewBinding implements Unbinder {
  private PLMatchResultMatchStatsFragment target;

  private View rotateTimeLineView;

  public PLMatchResultMatchStatsFragment_ViewBinding(
      final PLMatchResultMatchStatsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rotateTimeLine, "method 'rotateTimeLine'");
    rotateTimeLineView = view;
    // Clicks are debounced by ButterKnife, so two quick taps call rotateTimeLine() once rather
    // than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rotateTimeLine();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rotateTimeLineView.setOnClickListener(null);
    rotateTimeLineView = null;
  }
}
