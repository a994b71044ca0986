/*
 * Binds the join-now activity's three choices. close calls closeActivity, signUp calls signUp and
 * login calls login. It can be built from the activity alone, which searches the window's decor
 * view, or from any root. unbind detaches the three listeners once.
 */
package com.gardania.proleague.ui.register;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLJoinNowActivity_ViewBinding implements Unbinder {
  private PLJoinNowActivity target;

  private View viewClose;

  private View viewSignUp;

  private View viewLogin;

  public PLJoinNowActivity_ViewBinding(PLJoinNowActivity target) {
    // This form needs the activity's content view set first. Otherwise findRequiredView throws on
    // the first id it looks for, close.
    this(target, target.getWindow().getDecorView());
  }

  public PLJoinNowActivity_ViewBinding(final PLJoinNowActivity target, View source) {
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
    view = Utils.findRequiredView(source, R.id.signUp, "method 'signUp'");
    viewSignUp = view;
    // A quick tap on signUp followed by login runs only signUp, because the debounce is shared
    // across these listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'login'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    // Once target is null the fields are too, so this guard makes a repeated unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSignUp.setOnClickListener(null);
    viewSignUp = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
