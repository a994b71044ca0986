/*
 * Wires two taps on a gallery details screen to the fragment: the view with id back calls back,
 * and the view with id share calls share. The constructor finds both views under the given root
 * and attaches listeners. unbind removes both listeners, and it may run only once.
 */
package com.gardania.proleague.ui.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLGalleryDetailsFragment_ViewBinding implements Unbinder {
  private PLGalleryDetailsFragment target;

  private View viewBack;

  private View viewShare;


  public PLGalleryDetailsFragment_ViewBinding(final PLGalleryDetailsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    // A debouncing listener drops any further tap until its re-enable has run on the main thread,
    // so a quick double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'share'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  public void unbind() {
    // After the first unbind the view fields are null, so a second call fails here with a clear
    // message instead of inside setOnClickListener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
