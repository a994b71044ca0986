package com.gardania.proleague.ui.media;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLMediaActivity_ViewBinding implements Unbinder {
  private PLMediaActivity target;

  private View viewStartVideo;

  private View viewStopVideo;

  public PLMediaActivity_ViewBinding(PLMediaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PLMediaActivity_ViewBinding(final PLMediaActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.startVideo, "method 'startVideo'");
    viewStartVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.stopVideo, "method 'stopVideo'");
    viewStopVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopVideo();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewStartVideo.setOnClickListener(null);
    viewStartVideo = null;
    viewStopVideo.setOnClickListener(null);
    viewStopVideo = null;
  }
}
