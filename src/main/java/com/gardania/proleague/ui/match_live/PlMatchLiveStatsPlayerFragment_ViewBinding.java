/*
 * Makes the two player areas of the live player stats layout clickable: the first calls
 * switchPlayer() and the second calls switchSecondPlayer(). Both are bound in the constructor and
 * released together in unbind().
 */
package com.gardania.proleague.ui.match_live;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PlMatchLiveStatsPlayerFragment_ViewBinding implements Unbinder {
  private PlMatchLiveStatsPlayerFragment target;

  private View firstPlayerImageLayoutView;

  private View secondPlayerLayoutView;

  public PlMatchLiveStatsPlayerFragment_ViewBinding(final PlMatchLiveStatsPlayerFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.firstPlayerImageLayout, "method 'switchPlayer'");
    firstPlayerImageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchPlayer();
      }
    });
    // If this second lookup throws, the first view already has its listener, and no Unbinder is
    // returned that could clear it.
    view = Utils.findRequiredView(source, R.id.secondPlayerLayout, "method 'switchSecondPlayer'");
    secondPlayerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchSecondPlayer();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    firstPlayerImageLayoutView.setOnClickListener(null);
    firstPlayerImageLayoutView = null;
    secondPlayerLayoutView.setOnClickListener(null);
    secondPlayerLayoutView = null;
  }
}
