/*
 * Connects the required back view of a PLVideoPlayActivity to its onBack() method with a
 * debouncing click listener and removes it again in unbind(); a second unbind() call throws
 * IllegalStateException.
 */
package com.gardania.proleague.ui.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLVideoPlayActivity_ViewBinding implements Unbinder {
  private PLVideoPlayActivity target;

  private View view7f0a00b3;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be in
   * place when this runs.
   */
  public PLVideoPlayActivity_ViewBinding(PLVideoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PLVideoPlayActivity_ViewBinding(final PLVideoPlayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    view7f0a00b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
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
