/*
 * Routes clicks on two required views of PLThanksForSeasonVotingFragment to the same close method,
 * each through its own debounced listener. The first id comes from the imported R class, and the
 * second from the app package's R class, which is fully qualified because both classes are named
 * R. unbind clears both listeners, once.
 */
package com.gardania.proleague.ui.voting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLThanksForSeasonVotingFragment_ViewBinding implements Unbinder {
  private PLThanksForSeasonVotingFragment target;

  private View view2131361971;

  private View view2131362009;

  public PLThanksForSeasonVotingFragment_ViewBinding(final PLThanksForSeasonVotingFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'close'");
    view2131361971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // Both views lead to close with no argument, so the handler cannot tell which one was pressed.
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.btnDone, "method 'close'");
    view2131362009 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    PLThanksForSeasonVotingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here is what makes a repeated unbind throw above.
    this.target = null;

    view2131361971.setOnClickListener(null);
    view2131361971 = null;
    view2131362009.setOnClickListener(null);
    view2131362009 = null;
  }
}
