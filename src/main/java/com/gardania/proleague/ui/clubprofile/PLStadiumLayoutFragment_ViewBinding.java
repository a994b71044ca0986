/*
 * Connects a PLStadiumLayoutFragment layout to its back() and share() methods with debouncing
 * click listeners. The back view is optional and the share view is required, and unbind() clears
 * only the listeners that were set.
 */
package com.gardania.proleague.ui.clubprofile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLStadiumLayoutFragment_ViewBinding implements Unbinder {
  private PLStadiumLayoutFragment target;

  private View view7f0a00b3;

  private View view7f0a0550;

  public PLStadiumLayoutFragment_ViewBinding(final PLStadiumLayoutFragment target, View source) {
    this.target = target;

    View view;
    // findViewById returns null when the layout has no back view; then no listener is set and
    // view7f0a00b3 stays null.
    view = source.findViewById(R.id.back);
    if (view != null) {
      view7f0a00b3 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.share, "method 'share'");
    view7f0a0550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    // This null check matches the optional lookup above; without it unbind() would throw a
    // NullPointerException for layouts with no back view.
    if (view7f0a00b3 != null) {
      view7f0a00b3.setOnClickListener(null);
      view7f0a00b3 = null;
    }
    view7f0a0550.setOnClickListener(null);
    view7f0a0550 = null;
  }
}
