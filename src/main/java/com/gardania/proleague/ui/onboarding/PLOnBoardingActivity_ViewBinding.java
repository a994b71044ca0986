/*
 * Binds the onboarding activity's two buttons: letsGo calls letgGo, and skipOnBoarding calls
 * skipOnBoarding. The activity-only constructor searches the window's decor view for both ids. The
 * two-argument form takes any root. unbind detaches both listeners and may run once.
 */
package com.gardania.proleague.ui.onboarding;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLOnBoardingActivity_ViewBinding implements Unbinder {
  private PLOnBoardingActivity target;

  private View viewLetsGo;

  private View viewSkipOnBoarding;

  public PLOnBoardingActivity_ViewBinding(PLOnBoardingActivity target) {
    // The decor view holds the activity's content only after setContentView, so this constructor
    // must run after it. Otherwise the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public PLOnBoardingActivity_ViewBinding(final PLOnBoardingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.letsGo, "method 'letgGo'");
    viewLetsGo = view;
    // A debounced tap: pressing letsGo and skipOnBoarding almost together runs only the first
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.letgGo();
      }
    });
    view = Utils.findRequiredView(source, R.id.skipOnBoarding, "method 'skipOnBoarding'");
    viewSkipOnBoarding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipOnBoarding();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewLetsGo.setOnClickListener(null);
    viewLetsGo = null;
    viewSkipOnBoarding.setOnClickListener(null);
    viewSkipOnBoarding = null;
  }
}
