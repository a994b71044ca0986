/*
 * Binds the close and submit views of an activity to closeActivity and submit. One constructor
 * takes only the activity and searches its whole window, and the other accepts any root view.
 * unbind removes both listeners and clears the references, and it may run only once.
 */
package com.gardania.proleague.ui.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLChangeEmailActivity_ViewBinding implements Unbinder {
  private PLChangeEmailActivity target;

  private View view2131362069;

  private View view2131363261;

  /**
   * The window's decor view is the root of the activity's full view hierarchy, so ids anywhere in
   * the activity layout can be found under it.
   */
  public PLChangeEmailActivity_ViewBinding(PLChangeEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PLChangeEmailActivity_ViewBinding(final PLChangeEmailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is missing, with the quoted text in
    // the message.
    view = Utils.findRequiredView(source, R.id.closeActivity, "method 'closeActivity'");
    view2131362069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    view2131363261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null here marks the bindings as cleared for the check above.
    target = null;

    view2131362069.setOnClickListener(null);
    view2131362069 = null;
    view2131363261.setOnClickListener(null);
    view2131363261 = null;
  }
}
