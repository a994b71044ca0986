package com.gardania.proleague.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLLoginActivity_ViewBinding implements Unbinder {
  private PLLoginActivity target;

  private View viewFacebook;

  private View viewBtnGoogleSignIn;

  private View viewBtnTwitterSignIn;

  private View viewLogin;

  private View viewIv_close;

  private View viewLlSignUp;

  private View viewForgotPassword;

  public PLLoginActivity_ViewBinding(PLLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PLLoginActivity_ViewBinding(final PLLoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.facebook, "method 'facebookClick'");
    viewFacebook = view;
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
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'closeActivity'");
    viewIv_close = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.llSignUp, "method 'signUp'");
    viewLlSignUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPassword, "method 'forgotPassword'");
    viewForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewBtnGoogleSignIn.setOnClickListener(null);
    viewBtnGoogleSignIn = null;
    viewBtnTwitterSignIn.setOnClickListener(null);
    viewBtnTwitterSignIn = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewIv_close.setOnClickListener(null);
    viewIv_close = null;
    viewLlSignUp.setOnClickListener(null);
    viewLlSignUp = null;
    viewForgotPassword.setOnClickListener(null);
    viewForgotPassword = null;
  }
}
