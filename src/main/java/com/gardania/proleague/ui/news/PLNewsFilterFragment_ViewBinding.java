/*
 * Attaches six click handlers for a news filter screen: select all, the articles, videos and
 * photos toggles, apply filter, and clear all. Each of these view ids maps to exactly one fragment
 * method. The constructor finds all six views before it returns, so a layout that lacks any one of
 * them makes binding throw. The view fields exist only so unbind can remove the listeners, and
 * unbind must run at most once.
 */
package com.gardania.proleague.ui.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLNewsFilterFragment_ViewBinding implements Unbinder {
  private PLNewsFilterFragment target;

  private View viewTv_select_all;

  private View viewArticles;

  private View viewVideos;

  private View viewPhotos;

  private View viewButtonFilter;

  private View viewButtonClearAll;


  public PLNewsFilterFragment_ViewBinding(final PLNewsFilterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_select_all, "method 'onClickSelectAll'");
    viewTv_select_all = view;
    // Every listener here debounces taps. A tap is dropped while an earlier tap's re-enable is
    // still pending on the main thread. For example, tapping buttonFilter and then buttonClearAll
    // within that window runs only onClickFilter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectAll();
      }
    });
    // The articles, videos and photos views each reach a separate method, so any rule that links
    // the three toggles lives in the fragment and not in this binding.
    view = Utils.findRequiredView(source, R.id.articles, "method 'onClickArticle'");
    viewArticles = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickArticle();
      }
    });
    view = Utils.findRequiredView(source, R.id.videos, "method 'onClickVideos'");
    viewVideos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVideos();
      }
    });
    view = Utils.findRequiredView(source, R.id.photos, "method 'onClickPhotos'");
    viewPhotos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhotos();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonFilter, "method 'onClickFilter'");
    viewButtonFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFilter();
      }
    });
    // buttonClearAll is found last. If it is missing, the five listeners above are already
    // attached when the exception is thrown.
    view = Utils.findRequiredView(source, R.id.buttonClearAll, "method 'onClickClearAll'");
    viewButtonClearAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearAll();
      }
    });
  }

  @Override
  public void unbind() {
    // This guard must stay first. Without it, a second unbind would fail on viewTv_select_all
    // being null, with a less clear error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewTv_select_all.setOnClickListener(null);
    viewTv_select_all = null;
    viewArticles.setOnClickListener(null);
    viewArticles = null;
    viewVideos.setOnClickListener(null);
    viewVideos = null;
    viewPhotos.setOnClickListener(null);
    viewPhotos = null;
    viewButtonFilter.setOnClickListener(null);
    viewButtonFilter = null;
    viewButtonClearAll.setOnClickListener(null);
    viewButtonClearAll = null;
  }
}
