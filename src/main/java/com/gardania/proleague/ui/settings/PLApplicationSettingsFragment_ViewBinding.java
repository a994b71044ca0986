/*
 * Wires the settings fragment's clickable views to its handler methods and later detaches them.
 * The constructor looks up twenty-five views in the given root, keeps each one in a field and
 * installs a debouncing click listener on it that calls one no-argument method on the fragment;
 * unbind reverses all of this, once. Apart from the back, dark and light views, the handlers come
 * in pairs: two different view ids call the same method. For example, languageEnglish and english
 * both call selectEnglish, and soundsOn and soundsOn1 both call selectSounds. The constructor must
 * finish before unbind is called, and unbind may run only once.
 */
package com.gardania.proleague.ui.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLApplicationSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as the already-cleared flag; a null
   * here means the listeners have been removed.
   */
  private PLApplicationSettingsFragment target;

  /**
   * Each View field keeps a view that received a listener so unbind can remove it; all of them are
   * filled by the constructor and nulled by unbind.
   */
  private View backView;

  /**
   * languageEnglishView and englishFirstView are separate views that both lead to selectEnglish,
   * so tapping either one has the same effect.
   */
  private View languageEnglishView;

  private View englishFirstView;

  private View languageArabicView;

  private View arabicFirstView;

  private View darkModeView;

  private View lightModeView;

  /**
   * Each First/Second pair from here down holds the views whose ids end in On and On1, and the two
   * share one handler.
   */
  private View soundsFirstView;

  private View soundsSecondView;

  private View liveWidgetFirstView;

  private View liveWidgetSecondView;

  private View upcomingGamesFirstView;

  private View upcomingGamesSecondView;

  private View availableTicketsFirstView;

  private View availableTicketsSecondView;

  private View kickOffFirstView;

  private View kickOffSecondView;

  private View halfTimeFirstView;

  private View halfTimeSecondView;

  private View fullTimeFirstView;

  private View fullTimeSecondView;

  private View redCardFirstView;

  private View redCardSecondView;

  private View goalsFirstView;

  private View goalsSecondView;

  /**
   * Binds in a fixed order, back first and goalsOn1 last. Every lookup is required, so if the
   * layout lacks any id the constructor throws and no binding object exists to unbind, while
   * listeners set before the failure stay on their views. For example, if only goalsOn1 were
   * missing, the other twenty-four views would already forward clicks to target.
   */
  public PLApplicationSettingsFragment_ViewBinding(final PLApplicationSettingsFragment target,
      View source) {
    this.target = target;

    // One local is reused for every lookup, and each result is copied into its own field before
    // the next lookup overwrites it.
    View view;
    // R.id.back is resolved through the imported R class, while every other id names
    // com.gardania.proleague.R in full.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    // The debouncing listener drops repeated clicks that arrive too quickly before calling
    // doClick, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This target is the constructor parameter captured by the listener, not the field, so
        // nulling the field in unbind does not stop the call; only removing the listener does.
        target.back();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.languageEnglish, "method 'selectEnglish'");
    languageEnglishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectEnglish();
      }
    });
    // Second view for selectEnglish; if the layout drops this id, binding fails even though
    // languageEnglish was found.
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.english, "method 'selectEnglish'");
    englishFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectEnglish();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.languageArabic, "method 'selectArabic'");
    languageArabicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectArabic();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.arabic, "method 'selectArabic'");
    arabicFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectArabic();
      }
    });
    // Dark and light each have a single view, unlike the toggles below.
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.darkMode, "method 'setDarkTheme'");
    darkModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDarkTheme();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.lightMode, "method 'setLightTheme'");
    lightModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLightTheme();
      }
    });
    // From here on the notification toggles are bound two views at a time, the On view and then
    // the On1 view, and each pair calls the same method.
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.soundsOn, "method 'selectSounds'");
    soundsFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSounds();
      }
    });
    // soundsOn1 is the second trigger for selectSounds, and both views must be present in the
    // layout.
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.soundsOn1, "method 'selectSounds'");
    soundsSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSounds();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.liveWidgetOn, "method 'enableLiveWidget'");
    liveWidgetFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enableLiveWidget();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.liveWidgetOn1, "method 'enableLiveWidget'");
    liveWidgetSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enableLiveWidget();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.upcomingGamesOn, "method 'selectUpcomingGames'");
    upcomingGamesFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectUpcomingGames();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.upcomingGamesOn1, "method 'selectUpcomingGames'");
    upcomingGamesSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectUpcomingGames();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.availableTicketsOn, "method 'selectAvailableTickets'");
    availableTicketsFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAvailableTickets();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.availableTicketsOn1, "method 'selectAvailableTickets'");
    availableTicketsSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAvailableTickets();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.kickOffOn, "method 'selectKickOff'");
    kickOffFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectKickOff();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.kickOffOn1, "method 'selectKickOff'");
    kickOffSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectKickOff();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.halfTimeOn, "method 'selectHalfTime'");
    halfTimeFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectHalfTime();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.halfTimeOn1, "method 'selectHalfTime'");
    halfTimeSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectHalfTime();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.fullTimeOn, "method 'selectFullTime'");
    fullTimeFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFullTime();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.fullTimeOn1, "method 'selectFullTime'");
    fullTimeSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFullTime();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.redCardsOn, "method 'selectRedCard'");
    redCardFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectRedCard();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.redCardsOn1, "method 'selectRedCard'");
    redCardSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectRedCard();
      }
    });
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.goalsOn, "method 'selectGoals'");
    goalsFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectGoals();
      }
    });
    // Last lookup; once it returns, all twenty-five views are bound and the constructor completes.
    view = Utils.findRequiredView(source, com.gardania.proleague.R.id.goalsOn1, "method 'selectGoals'");
    goalsSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectGoals();
      }
    });
  }

  /**
   * Removes every listener and drops every view and target reference, so the views no longer hold
   * the fragment through their listeners. It relies on every field being non-null, which holds
   * from a completed constructor until this method runs.
   */
  @Override
  public void unbind() {
    // A second call finds target already null and throws here, before it touches any view field
    // that the first call cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the guard above trips on any later call.
    target = null;

    // Each view gets a null listener before its field is dropped; dropping the field alone would
    // leave the listener, and through it the fragment, attached to the view.
    backView.setOnClickListener(null);
    backView = null;
    languageEnglishView.setOnClickListener(null);
    languageEnglishView = null;
    englishFirstView.setOnClickListener(null);
    englishFirstView = null;
    languageArabicView.setOnClickListener(null);
    languageArabicView = null;
    arabicFirstView.setOnClickListener(null);
    arabicFirstView = null;
    darkModeView.setOnClickListener(null);
    darkModeView = null;
    lightModeView.setOnClickListener(null);
    lightModeView = null;
    soundsFirstView.setOnClickListener(null);
    soundsFirstView = null;
    soundsSecondView.setOnClickListener(null);
    soundsSecondView = null;
    liveWidgetFirstView.setOnClickListener(null);
    liveWidgetFirstView = null;
    liveWidgetSecondView.setOnClickListener(null);
    liveWidgetSecondView = null;
    upcomingGamesFirstView.setOnClickListener(null);
    upcomingGamesFirstView = null;
    upcomingGamesSecondView.setOnClickListener(null);
    upcomingGamesSecondView = null;
    availableTicketsFirstView.setOnClickListener(null);
    availableTicketsFirstView = null;
    availableTicketsSecondView.setOnClickListener(null);
    availableTicketsSecondView = null;
    kickOffFirstView.setOnClickListener(null);
    kickOffFirstView = null;
    kickOffSecondView.setOnClickListener(null);
    kickOffSecondView = null;
    halfTimeFirstView.setOnClickListener(null);
    halfTimeFirstView = null;
    halfTimeSecondView.setOnClickListener(null);
    halfTimeSecondView = null;
    fullTimeFirstView.setOnClickListener(null);
    fullTimeFirstView = null;
    fullTimeSecondView.setOnClickListener(null);
    fullTimeSecondView = null;
    redCardFirstView.setOnClickListener(null);
    redCardFirstView = null;
    redCardSecondView.setOnClickListener(null);
    redCardSecondView = null;
    goalsFirstView.setOnClickListener(null);
    goalsFirstView = null;
    goalsSecondView.setOnClickListener(null);
    goalsSecondView = null;
  }
}
