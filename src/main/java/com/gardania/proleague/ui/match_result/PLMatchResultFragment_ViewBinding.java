/*
 * Binds nine clickable views of the match result layout to fragment methods: two club views, four
 * radio views for squad, stats, news and live, plus back, share and feedback. The constructor
 * finds and wires them in a fixed order, and unbind() clears them in that same order, throwing if
 * it runs a second time. Debounced listeners mean a rapid second tap on these controls is ignored
 * until the first has been handled.
 */
package com.gardania.proleague.ui.match_result;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLMatchResultFragment_ViewBinding implements Unbinder {
  private PLMatchResultFragment target;

  private View club1View;

  private View club2View;

  private View squadRadioView;

  private View statsRadioView;

  private View newsRadioView;

  private View liveRadioView;

  private View backMainView;

  private View shareView;

  private View feedbackView;

  public PLMatchResultFragment_ViewBinding(final PLMatchResultFragment target, View source) {
    this.target = target;

    View view;
    // Three lookups use literal numeric ids and the rest use R.id constants. Either way, a view
    // missing from source throws IllegalStateException before any later view is wired.
    view = Utils.findRequiredView(source, 2131362486, "method 'club1Click'");
    club1View = view;
    // The listener closes over the final constructor parameter target, so it keeps calling
    // club1Click() even after the field is nulled, until unbind() removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.club1Click();
      }
    });
    view = Utils.findRequiredView(source, 2131362487, "method 'club2Click'");
    club2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.club2Click();
      }
    });
    view = Utils.findRequiredView(source, 2131362612, "method 'squadRadio'");
    squadRadioView = view;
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
    view = Utils.findRequiredView(source, R.id.liveRadio, "method 'liveRadio'");
    liveRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.liveRadio();
      }
    });
    // backMain calls back(), whose name differs from the id; the description string names the
    // method so that a failed lookup reports it.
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
    view = Utils.findRequiredView(source, R.id.feedback, "method 'feedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.feedback();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind() fails at the check above instead of calling
    // setOnClickListener on fields already set to null.
    target = null;

    club1View.setOnClickListener(null);
    club1View = null;
    club2View.setOnClickListener(null);
    club2View = null;
    squadRadioView.setOnClickListener(null);
    squadRadioView = null;
    statsRadioView.setOnClickListener(null);
    statsRadioView = null;
    newsRadioView.setOnClickListener(null);
    newsRadioView = null;
    liveRadioView.setOnClickListener(null);
    liveRadioView = null;
    backMainView.setOnClickListener(null);
    backMainView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
