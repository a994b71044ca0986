/*
 * Wires nineteen views of a profile-editing fragment to its handler methods. Several views share
 * one handler, so a tap on a row, its icon or its text does the same thing: nationality is reached
 * from three views, showEmirates from two, showMobileCode from three, editProfilePic from two and
 * setDOB from three. Each view is found under source, kept in its own field and given a debounced
 * click listener that calls target. unbind must release all nineteen fields in turn, and it may
 * run only once.
 */
package com.gardania.proleague.ui.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. Its null state is what unbind checks.
   */
  private PLProfileFragment target;

  private View view2131361971;

  private View view2131362704;

  private View view2131362309;

  private View view2131362806;

  private View view2131362804;

  private View view2131362808;

  private View view2131362266;

  private View view2131362267;

  private View view2131362765;

  private View view2131362171;

  private View view2131362764;

  private View view2131362262;

  private View view2131363286;

  private View view2131362260;

  private View view2131362261;

  private View view2131362238;

  private View view2131362236;

  private View view2131362239;

  private View view2131363042;

  public PLProfileFragment_ViewBinding(final PLProfileFragment target, View source) {
    this.target = target;

    View view;
    // This id comes from a different R class than the other ids in this file, so it must resolve
    // within the fragment's inflated layout. Otherwise findRequiredView throws
    // IllegalStateException.
    view = Utils.findRequiredView(source, com.otaliastudios.cameraview.R.id.back, "method 'back'");
    view2131361971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // setMale and setFeMale are bound to two separate views, and each view calls only its own
    // method.
    view = Utils.findRequiredView(source, R.id.setMale, "method 'setMale'");
    view2131362704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMale();
      }
    });
    view = Utils.findRequiredView(source, R.id.setFeMale, "method 'setFeMale'");
    view2131362309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFeMale();
      }
    });
    // This is the first of three views that all call nationality. Each one needs its own field and
    // listener so that unbind can detach it.
    view = Utils.findRequiredView(source, R.id.nationalityLayout, "method 'nationality'");
    view2131362806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nationality();
      }
    });
    view = Utils.findRequiredView(source, R.id.nationality, "method 'nationality'");
    view2131362804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nationality();
      }
    });
    view = Utils.findRequiredView(source, R.id.nationalityText, "method 'nationality'");
    view2131362808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nationality();
      }
    });
    // Both this view and the next one call showEmirates. Tapping either one has the same effect.
    view = Utils.findRequiredView(source, R.id.showEmirates, "method 'showEmirates'");
    view2131362266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEmirates();
      }
    });
    view = Utils.findRequiredView(source, R.id.emiratesLayout, "method 'showEmirates'");
    view2131362267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEmirates();
      }
    });
    // This view, country_code and showMobileCode_ all call showMobileCode. Renaming one of these
    // ids only changes which views trigger it.
    view = Utils.findRequiredView(source, R.id.showMobileCode, "method 'showMobileCode'");
    view2131362765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMobileCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.country_code, "method 'showMobileCode'");
    view2131362171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMobileCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.showMobileCode_, "method 'showMobileCode'");
    view2131362764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMobileCode();
      }
    });
    // The edit icon and userPic both call editProfilePic. A tap on the picture itself therefore
    // starts the same action.
    view = Utils.findRequiredView(source, R.id.editProfilePic, "method 'editProfilePic'");
    view2131362262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfilePic();
      }
    });
    view = Utils.findRequiredView(source, R.id.userPic, "method 'editProfilePic'");
    view2131363286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfilePic();
      }
    });
    // This binds updateProfile. It is a separate view from editEmail below, even though its field
    // number sits next to that one.
    view = Utils.findRequiredView(source, R.id.updateProfile, "method 'updateProfile'");
    view2131362260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.editEmail, "method 'editEmail'");
    view2131362261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editEmail();
      }
    });
    // This view, setDob and dobText all call setDOB. A method name must appear in each of the
    // three listeners, so the handler has to keep that exact name.
    view = Utils.findRequiredView(source, R.id.dobLayout, "method 'setDOB'");
    view2131362238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDOB();
      }
    });
    view = Utils.findRequiredView(source, R.id.setDob, "method 'setDOB'");
    view2131362236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDOB();
      }
    });
    view = Utils.findRequiredView(source, R.id.dobText, "method 'setDOB'");
    view2131362239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDOB();
      }
    });
    // This is the last binding. Any view added to this constructor also needs a matching release
    // in unbind, or its listener keeps a reference to target.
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
    // A second call throws here, before any of the nineteen fields, all already null, could be
    // dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its field is cleared. Removing it drops the listener's
    // reference to target, and clearing the field drops the binding's hold on the view.
    view2131361971.setOnClickListener(null);
    view2131361971 = null;
    view2131362704.setOnClickListener(null);
    view2131362704 = null;
    view2131362309.setOnClickListener(null);
    view2131362309 = null;
    view2131362806.setOnClickListener(null);
    view2131362806 = null;
    view2131362804.setOnClickListener(null);
    view2131362804 = null;
    view2131362808.setOnClickListener(null);
    view2131362808 = null;
    view2131362266.setOnClickListener(null);
    view2131362266 = null;
    view2131362267.setOnClickListener(null);
    view2131362267 = null;
    view2131362765.setOnClickListener(null);
    view2131362765 = null;
    view2131362171.setOnClickListener(null);
    view2131362171 = null;
    view2131362764.setOnClickListener(null);
    view2131362764 = null;
    view2131362262.setOnClickListener(null);
    view2131362262 = null;
    view2131363286.setOnClickListener(null);
    view2131363286 = null;
    view2131362260.setOnClickListener(null);
    view2131362260 = null;
    view2131362261.setOnClickListener(null);
    view2131362261 = null;
    view2131362238.setOnClickListener(null);
    view2131362238 = null;
    view2131362236.setOnClickListener(null);
    view2131362236 = null;
    view2131362239.setOnClickListener(null);
    view2131362239 = null;
    view2131363042.setOnClickListener(null);
    view2131363042 = null;
  }
}
