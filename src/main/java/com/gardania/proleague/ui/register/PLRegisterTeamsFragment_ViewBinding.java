/*
 * Binds the favourite-teams step of registration. close calls back, skipLevel calls skipLevel, and
 * save calls saveTeams. Each view must exist under the given root. unbind removes all three
 * listeners and may run only once.
 */
package com.gardania.proleague.ui.register;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLRegisterTeamsFragment_ViewBinding implements Unbinder {
  private PLRegisterTeamsFragment target;

  private View viewClose;

  private View viewSkipLevel;

  private View viewSave;

  public PLRegisterTeamsFragment_ViewBinding(final PLRegisterTeamsFragment target, View source) {
    this.target = target;

    View view;
    // The close id is routed to back, as in the news details binding.
    view = Utils.findRequiredView(source, R.id.close, "method 'back'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.skipLevel, "method 'skipLevel'");
    viewSkipLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipLevel();
      }
    });
    // The save view reaches only saveTeams. Nothing in this binding calls a single-team save.
    view = Utils.findRequiredView(source, R.id.save, "method 'saveTeams'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveTeams();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, because the three view fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSkipLevel.setOnClickListener(null);
    viewSkipLevel = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
