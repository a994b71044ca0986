/*
 * Connects the compare screen's clickable views to methods of PLPlayerCompareFragment. The
 * constructor looks up each view under source, keeps it in a field and sets a
 * DebouncingOnClickListener that calls the matching fragment method. unbind drops the fragment
 * reference and removes all four listeners. It may run only once, after the constructor, when the
 * fragment's views go away.
 */
package com.gardania.proleague.ui.stats;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLPlayerCompareFragment_ViewBinding implements Unbinder {
  private PLPlayerCompareFragment target;

  private View viewImgBack;

  private View viewRltvSeason;

  private View viewRlPlayerOneRelativeLayout;

  private View viewRlPlayerTwoRelativeLayout;


  public PLPlayerCompareFragment_ViewBinding(final PLPlayerCompareFragment target, View source) {
    this.target = target;

    View view;
    // The back button is optional. findViewById returns null when this layout has no imgBack, and
    // then no listener is set and viewImgBack stays null, which unbind checks before clearing it.
    view = source.findViewById(R.id.imgBack);
    if (view != null) {
      viewImgBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }
    // findRequiredView throws when the id is missing and names the method in its message, so
    // required views need no null check here or in unbind.
    view = Utils.findRequiredView(source, R.id.rltvSeason, "method 'openFilter'");
    viewRltvSeason = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPlayerOneRelativeLayout, "method 'openFirstPlayerSelector'");
    viewRlPlayerOneRelativeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFirstPlayerSelector();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPlayerTwoRelativeLayout, "method 'openSecondPlayerSelector'");
    viewRlPlayerTwoRelativeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSecondPlayerSelector();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call fails here instead of clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (viewImgBack != null) {
      viewImgBack.setOnClickListener(null);
      viewImgBack = null;
    }
    viewRltvSeason.setOnClickListener(null);
    viewRltvSeason = null;
    viewRlPlayerOneRelativeLayout.setOnClickListener(null);
    viewRlPlayerOneRelativeLayout = null;
    viewRlPlayerTwoRelativeLayout.setOnClickListener(null);
    viewRlPlayerTwoRelativeLayout = null;
  }
}
