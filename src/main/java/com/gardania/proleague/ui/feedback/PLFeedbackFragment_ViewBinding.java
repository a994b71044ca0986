/*
 * Connects eighteen required views of a PLFeedbackFragment layout to its handler methods through
 * debouncing click listeners. Every view is stored in its own field so unbind() can later remove
 * its listener and drop the reference. Several handlers are reached from more than one view:
 * showCategory, selectSeason, selectCompetition, selectMatch and showSubCategory from two views
 * each, and setCountryList from three. The constructor stops at the first id missing from source,
 * and unbind() throws if called twice.
 */
package com.gardania.proleague.ui.feedback;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.R;

public final class PLFeedbackFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind(); a null value marks the binding as already
     * cleared.
     */
    private PLFeedbackFragment target;

    private View view7f0a00b3;

    private View view7f0a020d;

    private View view7f0a00f1;

    private View view7f0a0352;

    private View view7f0a0374;

    private View view7f0a0526;

    private View view7f0a0355;

    private View view7f0a0157;

    private View view7f0a036b;

    private View view7f0a0398;

    private View view7f0a05b9;

    private View view7f0a0378;

    private View view7f0a03cd;

    private View view7f0a017b;

    private View view7f0a03cc;

    private View view7f0a009e;

    private View view7f0a009f;

    private View view7f0a009d;

    /**
     * findRequiredView throws IllegalStateException naming the bound method when an id is absent,
     * so a layout missing any of these views fails here rather than at click time. Views bound
     * before the failure keep their listeners.
     */
    public PLFeedbackFragment_ViewBinding(final PLFeedbackFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        view7f0a00b3 = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the
        // next main-thread pass, so a rapid double tap calls back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, com.gardania.proleague.R.id.feedbackSubmit, "method 'feedbackSubmit'");
        view7f0a020d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.feedbackSubmit();
            }
        });
        // This id is a plain integer rather than an R field; it is resolved like the others and
        // shares showCategory() with llCategory below.
        view = Utils.findRequiredView(source, 2131362033, "method 'showCategory'");
        view7f0a00f1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showCategory();
            }
        });
        view = Utils.findRequiredView(source, com.gardania.proleague.R.id.llCategory, "method 'showCategory'");
        view7f0a0352 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showCategory();
            }
        });
        // llSeason and the view after it both call selectSeason(); the same pairing repeats for
        // competition, match and sub-category.
        view = Utils.findRequiredView(source, com.gardania.proleague.R.id.llSeason, "method 'selectSeason'");
        view7f0a0374 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectSeason();
            }
        });
        view = Utils.findRequiredView(source, 2131363110, "method 'selectSeason'");
        view7f0a0526 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectSeason();
            }
        });
        view = Utils.findRequiredView(source, com.gardania.proleague.R.id.llCompetition, "method 'selectCompetition'");
        view7f0a0355 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectCompetition();
            }
        });
        view = Utils.findRequiredView(source, com.gardania.proleague.R.id.competitionName, "method 'selectCompetition'");
        view7f0a0157 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectCompetition();
            }
        });
        // Another plain integer id; if it is wrong, construction fails, because findRequiredView
        // reports the missing view under the name 'selectMatch'.
        view = Utils.findRequiredView(source, 2131362667, "method 'selectMatch'");
        view7f0a036b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectMatch();
            }
        });
        view = Utils.findRequiredView(source, com.gardania.proleague.R.id.matchName, "method 'selectMatch'");
        view7f0a0398 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectMatch();
            }
        });
        // showSubCategory() is reached both from this integer-id view and from llSubCategory just
        // after it.
        view = Utils.findRequiredView(source, 2131363257, "method 'showSubCategory'");
        view7f0a05b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSubCategory();
            }
        });
        view = Utils.findRequiredView(source, com.gardania.proleague.R.id.llSubCategory, "method 'showSubCategory'");
        view7f0a0378 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSubCategory();
            }
        });
        // Three views open setCountryList(): this one, country_code and the next integer id.
        // Removing any of them from the layout without also removing its binding here makes
        // construction throw.
        view = Utils.findRequiredView(source, 2131362765, "method 'setCountryList'");
        view7f0a03cd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setCountryList();
            }
        });
        view = Utils.findRequiredView(source, com.gardania.proleague.R.id.country_code, "method 'setCountryList'");
        view7f0a017b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setCountryList();
            }
        });
        view = Utils.findRequiredView(source, 2131362764, "method 'setCountryList'");
        view7f0a03cc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setCountryList();
            }
        });
        // The three attachment views call separate methods for image, video and audio, unlike the
        // shared pickers above.
        view = Utils.findRequiredView(source, com.gardania.proleague.R.id.attachImage, "method 'attachImage'");
        view7f0a009e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.attachImage();
            }
        });
        view = Utils.findRequiredView(source, com.gardania.proleague.R.id.attachVideo, "method 'attachVideo'");
        view7f0a009f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.attachVideo();
            }
        });
        view = Utils.findRequiredView(source, com.gardania.proleague.R.id.attachAudio, "method 'attachAudio'");
        view7f0a009d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.attachAudio();
            }
        });
    }

    @Override
    public void unbind() {
        // Checking target first makes a second unbind() fail fast instead of calling
        // setOnClickListener on fields that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Clearing the listeners stops the views from referencing the anonymous listeners, which
        // hold the fragment, and nulling the fields lets this binding drop the views. The steps
        // follow the order the fields are declared in and do not depend on one another.
        view7f0a00b3.setOnClickListener(null);
        view7f0a00b3 = null;
        view7f0a020d.setOnClickListener(null);
        view7f0a020d = null;
        view7f0a00f1.setOnClickListener(null);
        view7f0a00f1 = null;
        view7f0a0352.setOnClickListener(null);
        view7f0a0352 = null;
        view7f0a0374.setOnClickListener(null);
        view7f0a0374 = null;
        view7f0a0526.setOnClickListener(null);
        view7f0a0526 = null;
        view7f0a0355.setOnClickListener(null);
        view7f0a0355 = null;
        view7f0a0157.setOnClickListener(null);
        view7f0a0157 = null;
        view7f0a036b.setOnClickListener(null);
        view7f0a036b = null;
        view7f0a0398.setOnClickListener(null);
        view7f0a0398 = null;
        view7f0a05b9.setOnClickListener(null);
        view7f0a05b9 = null;
        view7f0a0378.setOnClickListener(null);
        view7f0a0378 = null;
        view7f0a03cd.setOnClickListener(null);
        view7f0a03cd = null;
        view7f0a017b.setOnClickListener(null);
        view7f0a017b = null;
        view7f0a03cc.setOnClickListener(null);
        view7f0a03cc = null;
        view7f0a009e.setOnClickListener(null);
        view7f0a009e = null;
        view7f0a009f.setOnClickListener(null);
        view7f0a009f = null;
        view7f0a009d.setOnClickListener(null);
        view7f0a009d = null;
    }
}
