/*
 * Wires two required views of PLThanksForVotingFragment so that a click on either calls close,
 * each via a debounced listener. unbind removes both listeners and forgets the fragment and the
 * views.
 */
package com.gardania.proleague.ui.voting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLThanksForVotingFragment_ViewBinding implements Unbinder {
  private PLThanksForVotingFragment target;

  private View view2131361971;

  private View view2131363161;

  public PLThanksForVotingFragment_ViewBinding(final PLThanksForVotingFragment target,
      View source) {
    this.target = target;

    View view;
    // R here is the imported class, so R.id.back resolves from it rather than from the app
    // package.
    view = Utils.findRequiredView(source, R.id.back, "method 'close'");
    view2131361971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, 2131363161, "method 'close'");
    view2131363161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    PLThanksForVotingFragment target = this.target;
    // The null check makes unbind single-use: the first call clears target, and any further call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131361971.setOnClickListener(null);
    view2131361971 = null;
    view2131363161.setOnClickListener(null);
    view2131363161 = null;
  }
}
