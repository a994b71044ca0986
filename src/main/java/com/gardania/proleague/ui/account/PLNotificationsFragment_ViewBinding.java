/*
 * Ties the back view of the notifications screen to PLNotificationsFragment.back() with a
 * debounced click listener, and lets unbind remove that listener once.
 */
package com.gardania.proleague.ui.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLNotificationsFragment_ViewBinding implements Unbinder {
  private PLNotificationsFragment target;

  private View viewBackButton;

  public PLNotificationsFragment_ViewBinding(final PLNotificationsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backButton, "method 'back'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws, so each binding object must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
  }
}
