/*
 * Binds the live match details layout so that one view toggles the live field and another rotates
 * the timeline, both by calling fragment methods. Views are found and wired in the constructor and
 * released in unbind().
 */
package com.gardania.proleague.ui.match_live;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PlMatchLiveDetailsFragment_ViewBinding implements Unbinder {
  private PlMatchLiveDetailsFragment target;

  private View liveFieldView;

  private View rotateTimeLineView;

  public PlMatchLiveDetailsFragment_ViewBinding(final PlMatchLiveDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.liveField, "method 'liveField' and method 'toggleLiveWevView'");
    liveFieldView = view;
    // One listener serves two methods on the same click: liveField() runs first, then
    // toggleLiveWevView(). Swapping these lines changes the order in which the fragment sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.liveField();
        target.toggleLiveWevView();
      }
    });
    view = Utils.findRequiredView(source, R.id.rotateTimeLine, "method 'rotate'");
    rotateTimeLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rotate();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener matters because it holds the constructor's target parameter, and
    // nulling the field above does not release that.
    liveFieldView.setOnClickListener(null);
    liveFieldView = null;
    rotateTimeLineView.setOnClickListener(null);
    rotateTimeLineView = null;
  }
}
