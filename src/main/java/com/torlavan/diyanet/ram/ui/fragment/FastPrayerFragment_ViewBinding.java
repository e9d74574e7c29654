/*
 * Connects a FastPrayerFragment to its inflated layout: the constructor finds three image views by
 * id, stores them in the fragment's fields, and makes taps on two of them call the fragment's play
 * methods. The two clickable views are also kept here so that unbind can detach their listeners
 * after the fragment's fields are cleared. Unbind can run only once.
 */
package com.torlavan.diyanet.ram.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlavan.diyanet.ram.R;

public class FastPrayerFragment_ViewBinding implements Unbinder {
    private FastPrayerFragment target;

    /**
     * Holds the clickable view so unbind can remove its listener without reading the fragment
     * field it has already nulled.
     */
    private View playTrImgView;
    private View playArImgView;

    @UiThread
    public FastPrayerFragment_ViewBinding(final FastPrayerFragment target, View source) {
        this.target = target;

        target.fastPrayerImg = Utils.findRequiredViewAsType(source, R.id.fastPrayerImg, "field 'fastPrayerImg'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.playTrImg, "field 'playTrImg' and method 'onPlayTr'");
        target.playTrImg = Utils.castView(view, R.id.playTrImg, "field 'playTrImg'", ImageView.class);
        playTrImgView = view;
        // The debouncing listener drops rapid repeat taps, so onPlayTr is not fired twice by a
        // quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayTr();
            }
        });
        view = Utils.findRequiredView(source, R.id.playArImg, "field 'playArImg' and method 'onPlayAr'");
        target.playArImg = Utils.castView(view, R.id.playArImg, "field 'playArImg'", ImageView.class);
        playArImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayAr();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FastPrayerFragment target = this.target;
        // The target is cleared before the views, so a second unbind call fails here instead of
        // touching null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fastPrayerImg = null;
        target.playTrImg = null;
        target.playArImg = null;

        playTrImgView.setOnClickListener(null);
        playTrImgView = null;
        playArImgView.setOnClickListener(null);
        playArImgView = null;
    }
}
