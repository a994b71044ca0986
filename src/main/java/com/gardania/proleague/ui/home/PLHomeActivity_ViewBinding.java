/*
 * Hooks the floating chat view of the home activity to feedback() with a debounced listener,
 * either inside a given root view or inside the activity's whole window, and removes that hook
 * once in unbind.
 */
package com.gardania.proleague.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

/**
 * Binds the click handlers of PLHomeActivity (feedback) to the views of its inflated layout.
 */
public final class PLHomeActivity_ViewBinding implements Unbinder {
  private PLHomeActivity target;

  private View chatFloatingView;

  public PLHomeActivity_ViewBinding(PLHomeActivity target) {
    // Searches from the decor view, so chatFloating must already be in the activity's content; if
    // this is called before setContentView, the lookup throws IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  public PLHomeActivity_ViewBinding(final PLHomeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.chatFloating, "method 'feedback'");
    chatFloatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback();
      }
    });
  }

  @Override
  public void unbind() {
    PLHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    chatFloatingView.setOnClickListener(null);
    chatFloatingView = null;
  }
}
