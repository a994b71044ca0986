/*
 * Connects the required back view of a PLPinchZoomImageViewActivity to its back() method through a
 * debouncing click listener, and removes that listener in unbind(), which may run only once.
 */
package com.gardania.proleague.ui.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLPinchZoomImageViewActivity_ViewBinding implements Unbinder {
  private PLPinchZoomImageViewActivity target;

  private View view7f0a00b3;

  /**
   * Searches the whole activity window by using its decor view as the root, so the content view
   * must already be set, or findRequiredView will throw.
   */
  public PLPinchZoomImageViewActivity_ViewBinding(PLPinchZoomImageViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PLPinchZoomImageViewActivity_ViewBinding(final PLPinchZoomImageViewActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view7f0a00b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    view7f0a00b3.setOnClickListener(null);
    view7f0a00b3 = null;
  }
}
