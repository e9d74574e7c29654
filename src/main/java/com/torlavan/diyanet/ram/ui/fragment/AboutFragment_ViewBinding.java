/*
 * Connects AboutFragment to its inflated layout. The constructor looks up each required view by
 * id, assigns the fragment's view fields, and wires click listeners that call the fragment's
 * handlers. unbind reverses all of this. The six views with listeners are kept in fields so unbind
 * can detach them; mailTxt is kept only for that purpose, since the fragment has no field for it.
 * Both the constructor and unbind are marked for the UI thread, and unbind may succeed only once
 * per binding.
 */
package com.torlavan.diyanet.ram.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlavan.diyanet.ram.R;

public class AboutFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which marks the binding as cleared.
     */
    private AboutFragment target;

    /**
     * Views that received a click listener, kept so unbind can remove each listener.
     */
    private View facebookView;
    private View twitterView;
    private View shareView;
    private View rateView;
    private View feedbackView;
    private View mailView;

    @UiThread
    public AboutFragment_ViewBinding(final AboutFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with a message naming the description string when the id
        // is missing from the layout or the view is not a TextView.
        target.versionTxt = Utils.findRequiredViewAsType(source, R.id.versionTxt, "field 'versionTxt'", TextView.class);
        target.copyrightTxt = Utils.findRequiredViewAsType(source, R.id.copyrightTxt, "field 'copyrightTxt'", TextView.class);
        // For a view that is both a field and a click target, it is found once untyped, then cast
        // for the field, so one lookup serves both uses.
        View view = Utils.findRequiredView(source, R.id.facebookImg, "field 'facebookImg' and method 'facebookClick'");
        target.facebookImg = Utils.castView(view, R.id.facebookImg, "field 'facebookImg'", ImageView.class);
        facebookView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, then calls doClick, which
        // forwards to the fragment's matching handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.facebookClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.twitterImg, "field 'twitterImg' and method 'twitterClick'");
        target.twitterImg = Utils.castView(view, R.id.twitterImg, "field 'twitterImg'", ImageView.class);
        twitterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.twitterClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.shareLayout, "field 'shareLayout' and method 'shareClick'");
        target.shareLayout = Utils.castView(view, R.id.shareLayout, "field 'shareLayout'", LinearLayout.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rateLayout, "field 'rateLayout' and method 'rateClick'");
        target.rateLayout = Utils.castView(view, R.id.rateLayout, "field 'rateLayout'", LinearLayout.class);
        rateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rateClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.feedbackLayout, "field 'feedbackLayout' and method 'feedbackClick'");
        target.feedbackLayout = Utils.castView(view, R.id.feedbackLayout, "field 'feedbackLayout'", LinearLayout.class);
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.feedbackClick();
            }
        });
        // mailTxt has a handler but no field in AboutFragment, so it is found but never cast.
        view = Utils.findRequiredView(source, R.id.mailTxt, "method 'mailClick'");
        mailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mailClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutFragment target = this.target;
        // A second call throws here instead of running against the already cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields drops its references to the old view tree, so code that
        // reads them after unbind sees null.
        target.versionTxt = null;
        target.copyrightTxt = null;
        target.facebookImg = null;
        target.twitterImg = null;
        target.shareLayout = null;
        target.rateLayout = null;
        target.feedbackLayout = null;

        // Removing each listener stops the views from holding the anonymous listeners, which
        // reference the fragment.
        facebookView.setOnClickListener(null);
        facebookView = null;
        twitterView.setOnClickListener(null);
        twitterView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        rateView.setOnClickListener(null);
        rateView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        mailView.setOnClickListener(null);
        mailView = null;
    }
}
