/*
 * Binds two required views of PLVoteForManOfYearFragment, one to back and one to onSubmitClicked,
 * each through a debounced click listener. unbind removes both listeners and drops every
 * reference.
 */
package com.gardania.proleague.ui.voting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLVoteForManOfYearFragment_ViewBinding implements Unbinder {
  private PLVoteForManOfYearFragment target;

  private View view2131361971;

  private View view2131363261;

  public PLVoteForManOfYearFragment_ViewBinding(final PLVoteForManOfYearFragment target,
      View source) {
    this.target = target;

    View view;
    // back is looked up first, from the imported R class; if it is missing, the exception stops
    // binding and submit is never wired.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131361971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.submit, "method 'onSubmitClicked'");
    view2131363261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PLVoteForManOfYearFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching before nulling stops later taps from reaching a fragment whose binding has been
    // cleared.
    view2131361971.setOnClickListener(null);
    view2131361971 = null;
    view2131363261.setOnClickListener(null);
    view2131363261 = null;
  }
}
