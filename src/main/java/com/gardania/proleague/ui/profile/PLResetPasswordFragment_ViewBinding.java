/*
 * Binds the close and reset views of a password-reset fragment to its close and resetPassword
 * methods through debounced click listeners, keeping each view in a field. unbind detaches both
 * listeners, clears every reference and rejects a second call.
 */
package com.gardania.proleague.ui.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLResetPasswordFragment_ViewBinding implements Unbinder {
  private PLResetPasswordFragment target;

  private View view2131362069;

  private View view2131363042;

  public PLResetPasswordFragment_ViewBinding(final PLResetPasswordFragment target, View source) {
    this.target = target;

    View view;
    // The closeActivity view is bound to target.close here. The method called is the one named in
    // the listener, whatever the id is called.
    view = Utils.findRequiredView(source, R.id.closeActivity, "method 'close'");
    view2131362069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // findRequiredView throws IllegalStateException if source has no view with this id.
    view = Utils.findRequiredView(source, R.id.resetPassword, "method 'resetPassword'");
    view2131363042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPassword();
      }
    });
  }

  @Override
  public void unbind() {
    // target is the cleared marker, so this check must come before the view fields are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362069.setOnClickListener(null);
    view2131362069 = null;
    view2131363042.setOnClickListener(null);
    view2131363042 = null;
  }
}
