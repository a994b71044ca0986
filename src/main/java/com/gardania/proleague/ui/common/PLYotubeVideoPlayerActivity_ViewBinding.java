/*
 * Routes debounced clicks on the required back view of a PLYotubeVideoPlayerActivity to its back()
 * method; unbind() clears the listener and both stored references, and throws if called again.
 */
package com.gardania.proleague.ui.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLYotubeVideoPlayerActivity_ViewBinding implements Unbinder {
  private PLYotubeVideoPlayerActivity target;

  private View view7f0a00b3;

  /**
   * Delegates to the two-argument constructor with the window's decor view as the root, so the
   * back view is searched across the activity's whole layout.
   */
  public PLYotubeVideoPlayerActivity_ViewBinding(PLYotubeVideoPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PLYotubeVideoPlayerActivity_ViewBinding(final PLYotubeVideoPlayerActivity target,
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
