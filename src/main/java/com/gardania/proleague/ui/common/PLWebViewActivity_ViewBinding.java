/*
 * Routes debounced clicks on the required back view of a PLWebViewActivity to its back() method,
 * and keeps the view so unbind() can remove the listener exactly once.
 */
package com.gardania.proleague.ui.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLWebViewActivity_ViewBinding implements Unbinder {
  private PLWebViewActivity target;

  private View view7f0a00b3;

  /**
   * Binds against the window's decor view, which covers the full activity hierarchy; the back view
   * must be present there or construction throws.
   */
  public PLWebViewActivity_ViewBinding(PLWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PLWebViewActivity_ViewBinding(final PLWebViewActivity target, View source) {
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
