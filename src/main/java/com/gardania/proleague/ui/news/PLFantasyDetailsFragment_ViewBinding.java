package com.gardania.proleague.ui.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLFantasyDetailsFragment_ViewBinding implements Unbinder {
  private PLFantasyDetailsFragment target;

  private View viewButtonAnimBack;

  private View viewShareNews;

  private View viewImgSmallA;

  private View viewImgBigA;


  public PLFantasyDetailsFragment_ViewBinding(final PLFantasyDetailsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonAnimBack, "method 'back'");
    viewButtonAnimBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareNews, "method 'share'");
    viewShareNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSmallA, "method 'setDefaultfont'");
    viewImgSmallA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDefaultfont();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBigA, "method 'setBiggerFont'");
    viewImgBigA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBiggerFont();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewButtonAnimBack.setOnClickListener(null);
    viewButtonAnimBack = null;
    viewShareNews.setOnClickListener(null);
    viewShareNews = null;
    viewImgSmallA.setOnClickListener(null);
    viewImgSmallA = null;
    viewImgBigA.setOnClickListener(null);
    viewImgBigA = null;
  }
}
