/*
 * Connects the back view of a media preview screen to the fragment's back method, and removes that
 * listener again when unbind runs once.
 */
package com.gardania.proleague.ui.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLMediaPreviewFragment_ViewBinding implements Unbinder {
  private PLMediaPreviewFragment target;

  private View viewBack;


  public PLMediaPreviewFragment_ViewBinding(final PLMediaPreviewFragment target, View source) {
    this.target = target;

    View view;
    // If source holds no view with this id, the lookup throws, and the quoted text names the
    // handler in the error message.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listener holds the constructor's target parameter rather than the field, so clearing the
    // listener is what releases the fragment.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
