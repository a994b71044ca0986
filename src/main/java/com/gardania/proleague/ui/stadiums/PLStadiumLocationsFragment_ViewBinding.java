/*
 * Connects two clickable views of the stadium locations fragment, back and currentLocation, to its
 * back and onClickCurrentLocation methods through debouncing listeners, and unbind removes them
 * again. Both lookups are required, so a layout missing either id makes construction throw.
 */
package com.gardania.proleague.ui.stadiums;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLStadiumLocationsFragment_ViewBinding implements Unbinder {
  private PLStadiumLocationsFragment target;

  private View backView;

  private View currentLocationView;

  public PLStadiumLocationsFragment_ViewBinding(final PLStadiumLocationsFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.currentLocation, "method 'onClickCurrentLocation'");
    currentLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCurrentLocation();
      }
    });
  }

  @Override
  public void unbind() {
    // Unbind may run once: target doubles as the bound flag, so a second call throws instead of
    // dereferencing view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backView.setOnClickListener(null);
    backView = null;
    currentLocationView.setOnClickListener(null);
    currentLocationView = null;
  }
}
