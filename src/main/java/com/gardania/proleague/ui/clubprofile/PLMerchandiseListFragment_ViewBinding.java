/*
 * Connects a PLMerchandiseListFragment to its layout: the constructor finds the required back view
 * under source and sends its debounced clicks to target.back(), and unbind() detaches that
 * listener and drops both references. unbind() may run only once per instance.
 */
package com.gardania.proleague.ui.clubprofile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLMerchandiseListFragment_ViewBinding implements Unbinder {
  private PLMerchandiseListFragment target;

  private View view7f0a00b3;

  public PLMerchandiseListFragment_ViewBinding(final PLMerchandiseListFragment target,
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

    // Removing the listener also releases the anonymous listener, which holds the fragment, so the
    // view stops keeping it reachable.
    view7f0a00b3.setOnClickListener(null);
    view7f0a00b3 = null;
  }
}
