/*
 * Connects eleven clickable views of the club profile screen to PLClubsProfileFragment. The
 * constructor handles one view at a time: it finds the view by id in source, stores it in its
 * field, then attaches a DebouncingOnClickListener whose doClick calls the matching fragment
 * method. The views cover navigation, sharing, following, the filter, and the club's social and
 * contact links. unbind walks the same fields, detaching each listener and nulling each reference,
 * and may run only once.
 */
package com.gardania.proleague.ui.clubprofile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLClubsProfileFragment_ViewBinding implements Unbinder {
  private PLClubsProfileFragment target;

  private View viewImgBack;

  private View viewBtnShare;

  private View viewFollowClub;

  private View viewFilterBtn;

  private View viewBtnFacebook;

  private View viewBtYouTube;

  private View viewBtnTwitterSignIn;

  private View viewBtnGoogleSignIn;

  private View viewBtnPhone;

  private View viewBtWeb;

  private View viewBInsta;


  /**
   * All eleven lookups run in order, and the first missing id throws an IllegalStateException, so
   * the views bound before it keep their listeners while the fields after it stay null.
   */
  public PLClubsProfileFragment_ViewBinding(final PLClubsProfileFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'back'");
    viewImgBack = view;
    // The debounce flag inside DebouncingOnClickListener is shared by every such listener, so
    // after any bound click, taps on the other buttons here are also ignored until the posted
    // re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'share'");
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.followClub, "method 'followClub'");
    viewFollowClub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followClub();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterBtn, "method 'openFilter'");
    viewFilterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFacebook, "method 'facebookClick'");
    viewBtnFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btYouTube, "method 'youtubeClick'");
    viewBtYouTube = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.youtubeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTwitterSignIn, "method 'twitterClick'");
    viewBtnTwitterSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twitterClick();
      }
    });
    // Handlers are matched to ids only by these calls, so btnGoogleSignIn triggers
    // target.emailClick(); changing which method a view runs means changing this line.
    view = Utils.findRequiredView(source, R.id.btnGoogleSignIn, "method 'emailClick'");
    viewBtnGoogleSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPhone, "method 'phoneClick'");
    viewBtnPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btWeb, "method 'webClick'");
    viewBtWeb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.webClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bInsta, "method 'instaClick'");
    viewBInsta = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.instaClick();
      }
    });
  }

  @Override
  public void unbind() {
    // unbind throws if target is already null; without the check, a second call would hit a
    // NullPointerException at viewImgBack, which the first call cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching each listener matters because the listeners captured the target parameter, so a
    // view that outlives the fragment would otherwise keep it reachable and could still call its
    // methods.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewFollowClub.setOnClickListener(null);
    viewFollowClub = null;
    viewFilterBtn.setOnClickListener(null);
    viewFilterBtn = null;
    viewBtnFacebook.setOnClickListener(null);
    viewBtnFacebook = null;
    viewBtYouTube.setOnClickListener(null);
    viewBtYouTube = null;
    viewBtnTwitterSignIn.setOnClickListener(null);
    viewBtnTwitterSignIn = null;
    viewBtnGoogleSignIn.setOnClickListener(null);
    viewBtnGoogleSignIn = null;
    viewBtnPhone.setOnClickListener(null);
    viewBtnPhone = null;
    viewBtWeb.setOnClickListener(null);
    viewBtWeb = null;
    viewBInsta.setOnClickListener(null);
    viewBInsta = null;
  }
}
