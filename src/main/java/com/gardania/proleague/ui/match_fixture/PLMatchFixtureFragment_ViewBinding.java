/*
 * Binds five clickable views of the match fixture layout to methods on the fragment: three radio
 * views plus back and share. All views are looked up and wired in the constructor and kept in
 * fields. unbind() clears them together and must be called once, when the fragment's view goes
 * away.
 */
package com.gardania.proleague.ui.match_fixture;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLMatchFixtureFragment_ViewBinding implements Unbinder {
  private PLMatchFixtureFragment target;

  private View squadRadioView;

  private View statsRadioView;

  private View newsRadioView;

  private View backMainView;

  private View shareView;

  public PLMatchFixtureFragment_ViewBinding(final PLMatchFixtureFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, and its message names the method, so a
    // renamed id fails at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.squadRadio, "method 'squadRadio'");
    squadRadioView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a runnable it posts to
    // the main thread re-enables them, so a quick double tap calls squadRadio() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.squadRadio();
      }
    });
    view = Utils.findRequiredView(source, R.id.statsRadio, "method 'statsRadio'");
    statsRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.statsRadio();
      }
    });
    view = Utils.findRequiredView(source, R.id.newsRadio, "method 'newsRadio'");
    newsRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.newsRadio();
      }
    });
    // The backMain view routes to back(), not to a method named after the id.
    view = Utils.findRequiredView(source, R.id.backMain, "method 'back'");
    backMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'share'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    squadRadioView.setOnClickListener(null);
    squadRadioView = null;
    statsRadioView.setOnClickListener(null);
    statsRadioView = null;
    newsRadioView.setOnClickListener(null);
    newsRadioView = null;
    backMainView.setOnClickListener(null);
    backMainView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
