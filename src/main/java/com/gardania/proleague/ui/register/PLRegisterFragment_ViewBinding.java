/*
 * Binds the sign-up form: nine views feed seven fragment methods. The three social sign-in buttons
 * each have their own handler. mobileCode, iconDownArrow and mobileCodeLayout together form one
 * tap target for showCountryCode. The login link, the sign-up button and close each call one
 * method. Every id must exist under the given root, and unbind detaches all nine listeners once.
 */
package com.gardania.proleague.ui.register;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLRegisterFragment_ViewBinding implements Unbinder {
  private PLRegisterFragment target;

  private View viewBtnFacebookSignIn;

  private View viewBtnGoogleSignIn;

  private View viewBtnTwitterSignIn;

  private View viewLogin;

  private View viewMobileCode;

  private View viewIconDownArrow;

  private View viewMobileCodeLayout;

  private View viewSignUp;

  private View viewClose;

  public PLRegisterFragment_ViewBinding(final PLRegisterFragment target, View source) {
    this.target = target;

    View view;
    // facebookClick, googleSignInClick and twitterSignInClick are separate paths, so which sign-in
    // flow starts is decided only by which button was tapped.
    view = Utils.findRequiredView(source, R.id.btnFacebookSignIn, "method 'facebookClick'");
    viewBtnFacebookSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoogleSignIn, "method 'googleSignInClick'");
    viewBtnGoogleSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.googleSignInClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTwitterSignIn, "method 'twitterSignInClick'");
    viewBtnTwitterSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twitterSignInClick();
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
    // The first of three views that call showCountryCode. Changing that method affects taps on the
    // code text, the arrow icon and the surrounding layout.
    view = Utils.findRequiredView(source, R.id.mobileCode, "method 'showCountryCode'");
    viewMobileCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCountryCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.iconDownArrow, "method 'showCountryCode'");
    viewIconDownArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCountryCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.mobileCodeLayout, "method 'showCountryCode'");
    viewMobileCodeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCountryCode();
      }
    });
    // The view id is signUp but the method is signUP, with a capital P. The two spellings stay as
    // they are unless the layout and the fragment change together.
    view = Utils.findRequiredView(source, R.id.signUp, "method 'signUP'");
    viewSignUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUP();
      }
    });
    // Here the close id calls close, unlike the teams binding, where it calls back.
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    // The guard comes before any field access, because after a first unbind all nine view fields
    // are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnFacebookSignIn.setOnClickListener(null);
    viewBtnFacebookSignIn = null;
    viewBtnGoogleSignIn.setOnClickListener(null);
    viewBtnGoogleSignIn = null;
    viewBtnTwitterSignIn.setOnClickListener(null);
    viewBtnTwitterSignIn = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewMobileCode.setOnClickListener(null);
    viewMobileCode = null;
    viewIconDownArrow.setOnClickListener(null);
    viewIconDownArrow = null;
    viewMobileCodeLayout.setOnClickListener(null);
    viewMobileCodeLayout = null;
    viewSignUp.setOnClickListener(null);
    viewSignUp = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
