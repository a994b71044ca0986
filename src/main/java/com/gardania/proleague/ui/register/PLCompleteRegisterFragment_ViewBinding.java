/*
 * Wires the complete-profile form: thirteen views feed eight fragment methods. Several views share
 * a handler, so a tap on a field's container, label or value reaches the same method. Three views
 * call nationality, two call showEmirates and three call setDOB. The others call setMale,
 * setFeMale, skipLevel, completeRegister and onClickClose. Every view must exist in the layout or
 * construction throws. unbind detaches all thirteen listeners once.
 */
package com.gardania.proleague.ui.register;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLCompleteRegisterFragment_ViewBinding implements Unbinder {
  private PLCompleteRegisterFragment target;

  private View viewMale;

  private View viewFeMale;

  private View viewNationality;

  private View viewNatinolaityValue;

  private View viewNationalityInformation;

  private View viewEmirates;

  private View viewEmiratesValue;

  private View viewSkip;

  private View viewCompleteProfile;

  private View viewDobLayout;

  private View viewSetDob;

  private View viewDobText;

  private View viewClose;

  public PLCompleteRegisterFragment_ViewBinding(final PLCompleteRegisterFragment target, View source) {
    this.target = target;

    View view;
    // setMale and setFeMale are bound to separate views, so any rule that the two choices exclude
    // each other is up to the fragment.
    view = Utils.findRequiredView(source, R.id.male, "method 'setMale'");
    viewMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMale();
      }
    });
    view = Utils.findRequiredView(source, R.id.feMale, "method 'setFeMale'");
    viewFeMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFeMale();
      }
    });
    // Three views, nationality, natinolaityValue and nationalityInformation, all call nationality.
    // A change to that method affects taps on each of them.
    view = Utils.findRequiredView(source, R.id.nationality, "method 'nationality'");
    viewNationality = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nationality();
      }
    });
    // natinolaityValue is the id as spelled in the resources. Renaming it only here breaks the
    // R.id reference.
    view = Utils.findRequiredView(source, R.id.natinolaityValue, "method 'nationality'");
    viewNatinolaityValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nationality();
      }
    });
    view = Utils.findRequiredView(source, R.id.nationalityInformation, "method 'nationality'");
    viewNationalityInformation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nationality();
      }
    });
    // emirates and emiratesValue both call showEmirates, so the label and its value act as one tap
    // target.
    view = Utils.findRequiredView(source, R.id.emirates, "method 'showEmirates'");
    viewEmirates = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEmirates();
      }
    });
    view = Utils.findRequiredView(source, R.id.emiratesValue, "method 'showEmirates'");
    viewEmiratesValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEmirates();
      }
    });
    // The skip view calls skipLevel, the same method name the competition and teams bindings use
    // for their skip controls.
    view = Utils.findRequiredView(source, R.id.skip, "method 'skipLevel'");
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipLevel();
      }
    });
    view = Utils.findRequiredView(source, R.id.completeProfile, "method 'completeRegister'");
    viewCompleteProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeRegister();
      }
    });
    // dobLayout, setDob and dobText all call setDOB. Since debouncing is shared, a tap on one of
    // them blocks the others until clicks are re-enabled.
    view = Utils.findRequiredView(source, R.id.dobLayout, "method 'setDOB'");
    viewDobLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDOB();
      }
    });
    view = Utils.findRequiredView(source, R.id.setDob, "method 'setDOB'");
    viewSetDob = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDOB();
      }
    });
    view = Utils.findRequiredView(source, R.id.dobText, "method 'setDOB'");
    viewDobText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDOB();
      }
    });
    // close calls onClickClose here, while other registration bindings send their close id to back
    // or close.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClickClose'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    // Each field was set in the constructor, so none is null here unless unbind already ran. This
    // guard rejects that case first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewMale.setOnClickListener(null);
    viewMale = null;
    viewFeMale.setOnClickListener(null);
    viewFeMale = null;
    viewNationality.setOnClickListener(null);
    viewNationality = null;
    viewNatinolaityValue.setOnClickListener(null);
    viewNatinolaityValue = null;
    viewNationalityInformation.setOnClickListener(null);
    viewNationalityInformation = null;
    viewEmirates.setOnClickListener(null);
    viewEmirates = null;
    viewEmiratesValue.setOnClickListener(null);
    viewEmiratesValue = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewCompleteProfile.setOnClickListener(null);
    viewCompleteProfile = null;
    viewDobLayout.setOnClickListener(null);
    viewDobLayout = null;
    viewSetDob.setOnClickListener(null);
    viewSetDob = null;
    viewDobText.setOnClickListener(null);
    viewDobText = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
