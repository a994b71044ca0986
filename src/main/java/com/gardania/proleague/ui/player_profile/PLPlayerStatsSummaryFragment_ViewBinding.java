/*
 * Binds the single back view of a fragment to target.back through a debounced click listener. The
 * view is looked up with the id from the imported R class. unbind removes the listener, clears
 * both references and throws if it is repeated.
 */
package com.gardania.proleague.ui.player_profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLPlayerStatsSummaryFragment_ViewBinding implements Unbinder {
  private PLPlayerStatsSummaryFragment target;

  private View view2131361971;

  public PLPlayerStatsSummaryFragment_ViewBinding(final PLPlayerStatsSummaryFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131361971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // This guard keeps a second call from dereferencing the view field after it has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131361971.setOnClickListener(null);
    view2131361971 = null;
  }
}
