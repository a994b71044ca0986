/*
 * Attaches a debounced click listener to the apply button of the squad filter that calls
 * PLClubProfileSquadFilterFragment.onClickFilter(), and keeps the view so unbind can detach it.
 */
package com.gardania.proleague.ui.clubprofile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLClubProfileSquadFilterFragment_ViewBinding implements Unbinder {
  private PLClubProfileSquadFilterFragment target;

  private View viewBtnApply;


  public PLClubProfileSquadFilterFragment_ViewBinding(final PLClubProfileSquadFilterFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if btnApply is absent from source, so the fragment's layout
    // must define that id.
    view = Utils.findRequiredView(source, R.id.btnApply, "method 'onClickFilter'");
    viewBtnApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFilter();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnApply.setOnClickListener(null);
    viewBtnApply = null;
  }
}
