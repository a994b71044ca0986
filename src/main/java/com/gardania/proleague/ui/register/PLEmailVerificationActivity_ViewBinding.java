/*
 * Binds the e-mail verification activity. close and tvLater both call closeActivity, and
 * resendVerification calls resendVerification. The activity-only constructor searches the window's
 * decor view, so the content must already be set. unbind removes all three listeners and may run
 * once.
 */
package com.gardania.proleague.ui.register;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLEmailVerificationActivity_ViewBinding implements Unbinder {
  private PLEmailVerificationActivity target;

  private View viewClose;

  private View viewTvLater;

  private View viewResendVerification;

  public PLEmailVerificationActivity_ViewBinding(PLEmailVerificationActivity target) {
    // The decor view is used as source, so every bound id may sit anywhere in the window's
    // hierarchy, but only after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public PLEmailVerificationActivity_ViewBinding(final PLEmailVerificationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "method 'closeActivity'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
    // A second view bound to closeActivity: from this binding's side, a tap on tvLater and a tap
    // on close are the same.
    view = Utils.findRequiredView(source, R.id.tvLater, "method 'closeActivity'");
    viewTvLater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.resendVerification, "method 'resendVerification'");
    viewResendVerification = view;
    // Debouncing turns a burst of taps on resendVerification into one call. Taps spread further
    // apart each call it again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendVerification();
      }
    });
  }

  @Override
  public void unbind() {
    // After the first unbind all three fields are null, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewTvLater.setOnClickListener(null);
    viewTvLater = null;
    viewResendVerification.setOnClickListener(null);
    viewResendVerification = null;
  }
}
