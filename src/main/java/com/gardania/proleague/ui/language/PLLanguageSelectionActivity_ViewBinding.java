package com.gardania.proleague.ui.language;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardania.proleague.R;

public final class PLLanguageSelectionActivity_ViewBinding implements Unbinder {
  private PLLanguageSelectionActivity target;

  private View viewClose;

  private View viewEnglish;

  private View viewArabic;

  private View viewLanguageNext;

  public PLLanguageSelectionActivity_ViewBinding(PLLanguageSelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PLLanguageSelectionActivity_ViewBinding(final PLLanguageSelectionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.english, "method 'setEnglish'");
    viewEnglish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEnglish();
      }
    });
    view = Utils.findRequiredView(source, R.id.arabic, "method 'setArabic'");
    viewArabic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setArabic();
      }
    });
    view = Utils.findRequiredView(source, R.id.languageNext, "method 'languageNext'");
    viewLanguageNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.languageNext();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewEnglish.setOnClickListener(null);
    viewEnglish = null;
    viewArabic.setOnClickListener(null);
    viewArabic = null;
    viewLanguageNext.setOnClickListener(null);
    viewLanguageNext = null;
  }
}
