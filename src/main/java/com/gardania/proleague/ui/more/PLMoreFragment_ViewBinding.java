package com.gardania.proleague.ui.more;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLMoreFragment_ViewBinding implements Unbinder {
  private PLMoreFragment target;

  private View viewLogout;

  private View viewSignInBtn;

  private View viewCreateNewAccount;

  private View viewSocialWall;

  private View viewManOfTheMonth;

  private View viewManOfTheYear;

  private View viewAccountSettings;

  private View viewFeedback;

  private View viewHelp;

  private View viewLegal;

  private View viewCorporate;

  private View viewStadiumLocations;

  private View viewFantasyFootball;

  private View viewBuyTickets;

  private View viewRateApp;

  public PLMoreFragment_ViewBinding(final PLMoreFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.logout, "method 'logout'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.signInBtn, "method 'login'");
    viewSignInBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.createNewAccount, "method 'createAccount'");
    viewCreateNewAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.socialWall, "method 'socialWall'");
    viewSocialWall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.socialWall();
      }
    });
    view = Utils.findRequiredView(source, R.id.manOfTheMonth, "method 'manOfMonth'");
    viewManOfTheMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manOfMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.manOfTheYear, "method 'manOfYear'");
    viewManOfTheYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manOfYear();
      }
    });
    view = Utils.findRequiredView(source, R.id.accountSettings, "method 'accountSettings'");
    viewAccountSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'feedback'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.help, "method 'helpSupport'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpSupport();
      }
    });
    view = Utils.findRequiredView(source, R.id.legal, "method 'legal'");
    viewLegal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.legal();
      }
    });
    view = Utils.findRequiredView(source, R.id.corporate, "method 'corporate'");
    viewCorporate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.corporate();
      }
    });
    view = Utils.findRequiredView(source, R.id.stadiumLocations, "method 'stadiumLocations'");
    viewStadiumLocations = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stadiumLocations();
      }
    });
    view = Utils.findRequiredView(source, R.id.fantasyFootball, "method 'fantasyFootball'");
    viewFantasyFootball = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fantasyFootball();
      }
    });
    view = Utils.findRequiredView(source, R.id.buyTickets, "method 'buyTickets'");
    viewBuyTickets = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyTickets();
      }
    });
    view = Utils.findRequiredView(source, R.id.rateApp, "method 'rateApp'");
    viewRateApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateApp();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewSignInBtn.setOnClickListener(null);
    viewSignInBtn = null;
    viewCreateNewAccount.setOnClickListener(null);
    viewCreateNewAccount = null;
    viewSocialWall.setOnClickListener(null);
    viewSocialWall = null;
    viewManOfTheMonth.setOnClickListener(null);
    viewManOfTheMonth = null;
    viewManOfTheYear.setOnClickListener(null);
    viewManOfTheYear = null;
    viewAccountSettings.setOnClickListener(null);
    viewAccountSettings = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewLegal.setOnClickListener(null);
    viewLegal = null;
    viewCorporate.setOnClickListener(null);
    viewCorporate = null;
    viewStadiumLocations.setOnClickListener(null);
    viewStadiumLocations = null;
    viewFantasyFootball.setOnClickListener(null);
    viewFantasyFootball = null;
    viewBuyTickets.setOnClickListener(null);
    viewBuyTickets = null;
    viewRateApp.setOnClickListener(null);
    viewRateApp = null;
  }
}
