/*
 * Binds the season-filter view of the club matches screen to
 * PLClubsMatchesFragment.showSeasonFilter() through a debounced click listener, which unbind
 * removes exactly once.
 */
package com.gardania.proleague.ui.clubprofile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLClubsMatchesFragment_ViewBinding implements Unbinder {
  private PLClubsMatchesFragment target;

  private View viewSeasonFilter;


  public PLClubsMatchesFragment_ViewBinding(final PLClubsMatchesFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.seasonFilter, "method 'showSeasonFilter'");
    viewSeasonFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSeasonFilter();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The anonymous listener holds the constructor's target parameter, not the field, so clearing
    // the field alone would leave the view able to call the fragment; removing the listener cuts
    // that link.
    viewSeasonFilter.setOnClickListener(null);
    viewSeasonFilter = null;
  }
}
