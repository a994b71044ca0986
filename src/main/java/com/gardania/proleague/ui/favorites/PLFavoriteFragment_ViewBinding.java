/*
 * Connects a PLFavoriteFragment layout to the fragment: the back view calls back(), and the
 * editFavorite view calls two fragment methods on each click. Both views are required, and
 * unbind() removes both listeners and may run only once.
 */
package com.gardania.proleague.ui.favorites;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLFavoriteFragment_ViewBinding implements Unbinder {
  private PLFavoriteFragment target;

  private View view7f0a00b3;

  private View view7f0a01d4;

  public PLFavoriteFragment_ViewBinding(final PLFavoriteFragment target, View source) {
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
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.editFavorite, "method 'editFavorite' and method 'edit'");
    view7f0a01d4 = view;
    // One debounced click runs editFavorite() and then edit(), in that order; if editFavorite()
    // throws, edit() is not reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editFavorite();
        target.edit();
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
    view7f0a01d4.setOnClickListener(null);
    view7f0a01d4 = null;
  }
}
