/*
 * Wires four controls of a news details screen to the fragment. close runs back, share runs share,
 * smallA runs setDefaultfont and btnBigA runs setBiggerFont. Every view is found by id under the
 * given root, so each one must exist in that layout or construction throws. unbind detaches all
 * four listeners and clears the fields.
 */
package com.gardania.proleague.ui.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLNewsDetailsFragment_ViewBinding implements Unbinder {
  private PLNewsDetailsFragment target;

  private View viewClose;

  private View viewShare;

  private View viewSmallA;

  private View viewBtnBigA;


  public PLNewsDetailsFragment_ViewBinding(final PLNewsDetailsFragment target, View source) {
    this.target = target;

    View view;
    // The view id is close but the handler is back, so searching the code for a close method will
    // not find this path.
    view = Utils.findRequiredView(source, R.id.close, "method 'back'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'share'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.smallA, "method 'setDefaultfont'");
    viewSmallA = view;
    // The two font views each have their own listener. Because taps are debounced, alternating
    // quickly between them runs only the first handler until clicks are re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDefaultfont();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBigA, "method 'setBiggerFont'");
    viewBtnBigA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBiggerFont();
      }
    });
  }

  @Override
  public void unbind() {
    // Once target is null the view fields are null too, so this guard turns a repeated unbind into
    // an exception instead of a null dereference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewSmallA.setOnClickListener(null);
    viewSmallA = null;
    viewBtnBigA.setOnClickListener(null);
    viewBtnBigA = null;
  }
}
