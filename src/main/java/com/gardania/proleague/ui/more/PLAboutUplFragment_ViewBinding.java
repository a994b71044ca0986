package com.gardania.proleague.ui.more;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLAboutUplFragment_ViewBinding implements Unbinder {
  private PLAboutUplFragment target;

  private View viewImageBack;

  public PLAboutUplFragment_ViewBinding(final PLAboutUplFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imageBack, "method 'back'");
    viewImageBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewImageBack.setOnClickListener(null);
    viewImageBack = null;
  }
}
