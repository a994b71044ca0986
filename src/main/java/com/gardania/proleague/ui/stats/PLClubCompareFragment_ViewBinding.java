/*
 * Connects the club compare fragment's views to its handlers: an optional back view, plus two
 * required layouts that call openFilterForFirst and openFilterForSecond. unbind detaches whatever
 * was bound, and may run once.
 */
package com.gardania.proleague.ui.stats;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLClubCompareFragment_ViewBinding implements Unbinder {
  private PLClubCompareFragment target;

  private View backView;

  private View firstPlayerImageLayoutView;

  private View secondPlayerLayoutView;

  public PLClubCompareFragment_ViewBinding(final PLClubCompareFragment target, View source) {
    this.target = target;

    View view;
    // The back button is optional in this layout
    view = source.findViewById(R.id.back);
    // findViewById returns null rather than throwing, so backView stays null when the id is absent
    // and unbind must check it.
    if (view != null) {
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }
    // From here the ids are required; a missing firstPlayerImageLayout or secondPlayerLayout makes
    // the constructor throw, though back may already have its listener.
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.firstPlayerImageLayout, "method 'openFilterForFirst'");
    firstPlayerImageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFilterForFirst();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.secondPlayerLayout, "method 'openFilterForSecond'");
    secondPlayerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFilterForSecond();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Mirrors the optional lookup: backView is null when no back view was found, and then there is
    // nothing to detach.
    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }
    firstPlayerImageLayoutView.setOnClickListener(null);
    firstPlayerImageLayoutView = null;
    secondPlayerLayoutView.setOnClickListener(null);
    secondPlayerLayoutView = null;
  }
}
