/*
 * Connects eleven required views of PLVoteForManOfMonthFragment to its handlers through debounced
 * click listeners. One view leads to back; three each lead to onCoachOptionCLick,
 * onPlayerOptionCLick and onKeeperOptionCLick with the clicked view passed along; one leads to
 * onSubmitClicked. The option handlers therefore receive whichever of their three views fired.
 * unbind clears all eleven listeners and references, and can run only once.
 */
package com.gardania.proleague.ui.voting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLVoteForManOfMonthFragment_ViewBinding implements Unbinder {
  private PLVoteForManOfMonthFragment target;

  /**
   * One field per bound view, kept only so unbind can detach each listener; in the constructor the
   * ids group into coach, player and keeper triples.
   */
  private View view2131361971;

  private View view2131362303;

  private View view2131363082;

  private View view2131363292;

  private View view2131362308;

  private View view2131363084;

  private View view2131363294;

  private View view2131362307;

  private View view2131363083;

  private View view2131363293;

  private View view2131363261;

  public PLVoteForManOfMonthFragment_ViewBinding(final PLVoteForManOfMonthFragment target,
      View source) {
    this.target = target;

    View view;
    // R.id.back comes from the imported R class; the other ids are numeric literals or come from
    // the app's R class.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131361971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The three coach views share one handler and pass p0, the view actually tapped, so the
    // handler gets that view rather than a fixed one.
    view = Utils.findRequiredView(source, 2131362303, "method 'onCoachOptionCLick'");
    view2131362303 = view;
    // DebouncingOnClickListener keeps one enabled flag shared by all its instances, so a tap on
    // one option also suppresses a near-simultaneous tap on any other bound view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoachOptionCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131363082, "method 'onCoachOptionCLick'");
    view2131363082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoachOptionCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131363292, "method 'onCoachOptionCLick'");
    view2131363292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoachOptionCLick(p0);
      }
    });
    // Player options follow the same pattern: three ids, one handler, clicked view passed through.
    view = Utils.findRequiredView(source, 2131362308, "method 'onPlayerOptionCLick'");
    view2131362308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayerOptionCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131363084, "method 'onPlayerOptionCLick'");
    view2131363084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayerOptionCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131363294, "method 'onPlayerOptionCLick'");
    view2131363294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayerOptionCLick(p0);
      }
    });
    // Keeper options work the same way; a missing id here aborts binding with an exception.
    view = Utils.findRequiredView(source, 2131362307, "method 'onKeeperOptionCLick'");
    view2131362307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeeperOptionCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131363083, "method 'onKeeperOptionCLick'");
    view2131363083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeeperOptionCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131363293, "method 'onKeeperOptionCLick'");
    view2131363293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeeperOptionCLick(p0);
      }
    });
    // Submit takes no view argument and is looked up last, so any earlier missing id leaves it
    // without a listener.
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
    PLVoteForManOfMonthFragment target = this.target;
    // Throwing on a cleared binding prevents a NullPointerException from the nulled view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the eleven listeners is removed before its field is nulled, in the same order the
    // constructor bound them.
    view2131361971.setOnClickListener(null);
    view2131361971 = null;
    view2131362303.setOnClickListener(null);
    view2131362303 = null;
    view2131363082.setOnClickListener(null);
    view2131363082 = null;
    view2131363292.setOnClickListener(null);
    view2131363292 = null;
    view2131362308.setOnClickListener(null);
    view2131362308 = null;
    view2131363084.setOnClickListener(null);
    view2131363084 = null;
    view2131363294.setOnClickListener(null);
    view2131363294 = null;
    view2131362307.setOnClickListener(null);
    view2131362307 = null;
    view2131363083.setOnClickListener(null);
    view2131363083 = null;
    view2131363293.setOnClickListener(null);
    view2131363293 = null;
    view2131363261.setOnClickListener(null);
    view2131363261 = null;
  }
}
