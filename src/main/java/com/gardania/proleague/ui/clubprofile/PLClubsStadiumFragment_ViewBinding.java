/*
 * Connects five clickable views of the club stadium screen to PLClubsStadiumFragment: each is
 * found by id in source, stored in its field, and given a debounced listener that calls one
 * fragment method. The preview container and the preview itself both open the stadium preview, so
 * tapping either gives the same result. unbind detaches all five listeners and drops the views,
 * and only the first call succeeds.
 */
package com.gardania.proleague.ui.clubprofile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLClubsStadiumFragment_ViewBinding implements Unbinder {
  private PLClubsStadiumFragment target;

  private View viewPreviewContainer;

  private View viewStadiumPreview;

  private View viewGetDirection;

  private View viewBuyTickets;

  private View viewFeedback;


  public PLClubsStadiumFragment_ViewBinding(final PLClubsStadiumFragment target, View source) {
    this.target = target;

    View view;
    // Two separate listeners call showStadiumPreview(). Changing what the preview does needs only
    // the fragment method, while removing one trigger means deleting its block here along with its
    // field and its unbind lines.
    view = Utils.findRequiredView(source, R.id.previewContainer, "method 'showStadiumPreview'");
    viewPreviewContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStadiumPreview();
      }
    });
    view = Utils.findRequiredView(source, R.id.stadiumPreview, "method 'showStadiumPreview'");
    viewStadiumPreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStadiumPreview();
      }
    });
    view = Utils.findRequiredView(source, R.id.getDirection, "method 'getDirection'");
    viewGetDirection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getDirection();
      }
    });
    view = Utils.findRequiredView(source, R.id.buyTickets, "method 'buyTickets'");
    viewBuyTickets = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyTickets();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'feedback'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback();
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a repeated call; otherwise the second pass would dereference viewPreviewContainer,
    // which is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewPreviewContainer.setOnClickListener(null);
    viewPreviewContainer = null;
    viewStadiumPreview.setOnClickListener(null);
    viewStadiumPreview = null;
    viewGetDirection.setOnClickListener(null);
    viewGetDirection = null;
    viewBuyTickets.setOnClickListener(null);
    viewBuyTickets = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
  }
}
