/*
 * Connects three required views of a PLSeasonCompetitionTeamFilterFragment layout to its
 * clearFilter(), onClickFilter() and selectAllTeams() methods through debouncing click listeners.
 * Each view is kept in a field so unbind() can remove its listener and drop the reference. The
 * constructor fails at the first id missing from source, and unbind() throws on a second call.
 */
package com.gardania.proleague.ui.clubprofile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLSeasonCompetitionTeamFilterFragment_ViewBinding implements Unbinder {
  private PLSeasonCompetitionTeamFilterFragment target;

  private View view7f0a0111;

  private View view7f0a0092;

  private View view7f0a053c;

  public PLSeasonCompetitionTeamFilterFragment_ViewBinding(
      final PLSeasonCompetitionTeamFilterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.clearFilter, "method 'clearFilter'");
    view7f0a0111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearFilter();
      }
    });
    // This id is written as a plain integer instead of an R field; findRequiredView handles it the
    // same way and names onClickFilter in its error if the view is missing.
    view = Utils.findRequiredView(source, 2131361938, "method 'onClickFilter'");
    view7f0a0092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectAll, "method 'selectAllTeams'");
    view7f0a053c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAllTeams();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    view7f0a0111.setOnClickListener(null);
    view7f0a0111 = null;
    view7f0a0092.setOnClickListener(null);
    view7f0a0092 = null;
    view7f0a053c.setOnClickListener(null);
    view7f0a053c = null;
  }
}
