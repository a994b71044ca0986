/*
 * Connects the manager-info area and the squad-filter view of the club squad screen to
 * PLClubsSquadFragment. Each is found by id in source, stored, and given a debounced listener that
 * calls the fragment; unbind detaches both listeners once.
 */
package com.gardania.proleague.ui.clubprofile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLClubsSquadFragment_ViewBinding implements Unbinder {
  private PLClubsSquadFragment target;

  private View viewManagerInfoLayout;

  private View viewSquadFilter;


  public PLClubsSquadFragment_ViewBinding(final PLClubsSquadFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView returns a plain View, so the id may name any view type, and setting a click
    // listener also makes that view clickable.
    view = Utils.findRequiredView(source, R.id.managerInfoLayout, "method 'managerInfoLayout'");
    viewManagerInfoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.managerInfoLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.squadFilter, "method 'showSquadFilter'");
    viewSquadFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSquadFilter();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewManagerInfoLayout.setOnClickListener(null);
    viewManagerInfoLayout = null;
    viewSquadFilter.setOnClickListener(null);
    viewSquadFilter = null;
  }
}
