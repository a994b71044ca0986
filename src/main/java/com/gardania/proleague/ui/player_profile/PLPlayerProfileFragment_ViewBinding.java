/*
 * Connects five clickable views in a fragment's layout to handler methods on that fragment, and
 * disconnects them again. The constructor finds each view under source, keeps it in its own field
 * and gives it a debounced click listener that calls one method on target. unbind undoes this by
 * clearing target, removing each listener and dropping each stored view. The constructor runs
 * first, and unbind may succeed only once.
 */
package com.gardania.proleague.ui.player_profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLPlayerProfileFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. A null value means the bindings were already cleared.
   */
  private PLPlayerProfileFragment target;

  private View view2131362592;

  private View view2131363267;

  private View view2131361971;

  private View view2131363152;

  private View view2131362367;

  public PLPlayerProfileFragment_ViewBinding(final PLPlayerProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when source has no view with this id, and the
    // quoted text goes into that message. A layout without the view therefore fails during
    // binding, not on some later click.
    view = Utils.findRequiredView(source, R.id.leagueContainer, "method 'showSeasonFilter'");
    view2131362592 = view;
    // The debouncing listener ignores a click that arrives before clicks are re-enabled on the
    // main thread after the previous one, so a fast double tap normally calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSeasonFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.switchPlayer, "method 'switchPlayer'");
    view2131363267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchPlayer();
      }
    });
    view = Utils.findRequiredView(source, com.otaliastudios.cameraview.R.id.back, "method 'back'");
    view2131361971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'share'");
    view2131363152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.followPlayer, "method 'followPlayer'");
    view2131362367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followPlayer();
      }
    });
  }

  @Override
  public void unbind() {
    // Checking target first makes a second call fail with this message, before it reaches the view
    // fields that the first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362592.setOnClickListener(null);
    view2131362592 = null;
    view2131363267.setOnClickListener(null);
    view2131363267 = null;
    view2131361971.setOnClickListener(null);
    view2131361971 = null;
    view2131363152.setOnClickListener(null);
    view2131363152 = null;
    view2131362367.setOnClickListener(null);
    view2131362367 = null;
  }
}
