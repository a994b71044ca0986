/*
 * Connects the back and share views of a manager profile layout to the fragment's back() and
 * share() methods through ButterKnife. The constructor finds each view, keeps it in a field and
 * attaches a debounced click listener. unbind() later detaches those listeners and drops the
 * references, and it may run only once per binding.
 */
package com.gardania.proleague.ui.manager_profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLManagerProfileFragment_ViewBinding implements Unbinder {
  private PLManagerProfileFragment target;

  private View backView;

  private View shareView;

  public PLManagerProfileFragment_ViewBinding(final PLManagerProfileFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.share, "method 'share'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target marks a binding that is already unbound, so a second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
