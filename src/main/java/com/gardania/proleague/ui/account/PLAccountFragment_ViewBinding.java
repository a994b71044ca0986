/*
 * Connects the clickable views of the account screen to PLAccountFragment through ButterKnife. The
 * constructor finds each view by id inside the given root, keeps it in a field and attaches a
 * debouncing listener that forwards the click to one fragment method. The fields exist so unbind
 * can later reach the same views, detach every listener and drop the references, and unbind works
 * only once.
 */
package com.gardania.proleague.ui.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLAccountFragment_ViewBinding implements Unbinder {
  private PLAccountFragment target;

  private View viewBackButton;

  private View viewPersonalDetails;

  private View viewAccountSettings;

  private View viewFavoritesLl;

  private View viewViewMoreNotification;

  /**
   * source must already contain all five ids: findRequiredView throws an IllegalStateException
   * quoting the method string when one is missing, so a layout change that drops an id fails here
   * at bind time.
   */
  public PLAccountFragment_ViewBinding(final PLAccountFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backButton, "method 'back'");
    viewBackButton = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks until a
    // re-enable posted to the view runs, so a double tap on back calls target.back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.personalDetails, "method 'personalDetails'");
    viewPersonalDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.personalDetails();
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
    view = Utils.findRequiredView(source, R.id.favoritesLl, "method 'openFavorites'");
    viewFavoritesLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFavorites();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewMoreNotification, "method 'viewMoreNotification'");
    viewViewMoreNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewMoreNotification();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewPersonalDetails.setOnClickListener(null);
    viewPersonalDetails = null;
    viewAccountSettings.setOnClickListener(null);
    viewAccountSettings = null;
    viewFavoritesLl.setOnClickListener(null);
    viewFavoritesLl = null;
    viewViewMoreNotification.setOnClickListener(null);
    viewViewMoreNotification = null;
  }
}
