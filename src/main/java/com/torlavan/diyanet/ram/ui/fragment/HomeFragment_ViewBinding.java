/*
 * Connects HomeFragment's annotated fields and its share click to the inflated layout. The
 * constructor looks up each view by id in source and stores it in the fragment, throwing if a
 * required view is missing or of another type. unbind clears those fields and the click listener,
 * and may be called only once.
 */
package com.torlavan.diyanet.ram.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.torlavan.diyanet.ram.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept so unbind can remove the click listener from the share view.
   */
  private View view2131755186;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottomSheet, "field 'bottomSheet'", NestedScrollView.class);
    target.bottomSheetHeaderLayout = Utils.findRequiredViewAsType(source, R.id.bottomSheetHeaderLayout, "field 'bottomSheetHeaderLayout'", LinearLayout.class);
    target.backgroundImg = Utils.findRequiredViewAsType(source, R.id.backgroundImg, "field 'backgroundImg'", ImageView.class);
    target.bottomSheetImg = Utils.findRequiredViewAsType(source, R.id.bottomSheetImg, "field 'bottomSheetImg'", ImageView.class);
    target.sourceTxt = Utils.findRequiredViewAsType(source, R.id.sourceTxt, "field 'sourceTxt'", AutoResizeTextView.class);
    target.verseTxt = Utils.findRequiredViewAsType(source, R.id.verseTxt, "field 'verseTxt'", AutoResizeTextView.class);
    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.dateTxt, "field 'dateTxt'", TextView.class);
    target.hicriDateTxt = Utils.findRequiredViewAsType(source, R.id.hicriDateTxt, "field 'hicriDateTxt'", TextView.class);
    target.dayTxt = Utils.findRequiredViewAsType(source, R.id.dayTxt, "field 'dayTxt'", TextView.class);
    target.fajrTxt = Utils.findRequiredViewAsType(source, R.id.fajrTxt, "field 'fajrTxt'", TextView.class);
    target.fastTxt = Utils.findRequiredViewAsType(source, R.id.fastTxt, "field 'fastTxt'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.shareLayout, "method 'onShareClick'");
    view2131755186 = view;
    // DebouncingOnClickListener drops further clicks until a posted runnable re-enables it, so a
    // quick double tap shares once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomSheet = null;
    target.bottomSheetHeaderLayout = null;
    target.backgroundImg = null;
    target.bottomSheetImg = null;
    target.sourceTxt = null;
    target.verseTxt = null;
    target.dateTxt = null;
    target.hicriDateTxt = null;
    target.dayTxt = null;
    target.fajrTxt = null;
    target.fastTxt = null;
    target.recyclerView = null;

    // Removing the listener drops its reference to the fragment, which is held through target.
    view2131755186.setOnClickListener(null);
    view2131755186 = null;
  }
}
