/*
 * Binds the date, day, fajr and fast TextViews of a home-screen time row holder to views found by
 * id under the given root view. unbind() drops the reference to the holder and nulls all four
 * fields. A required view that is missing or of another type makes the constructor fail, with the
 * quoted field description in the error.
 */
package com.torlavan.diyanet.ram.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlavan.diyanet.ram.R;

public class TimeTableHomeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private TimeTableHomeAdapter.MyViewHolder target;

  @UiThread
  public TimeTableHomeAdapter$MyViewHolder_ViewBinding(TimeTableHomeAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.dateTxt, "field 'dateTxt'", TextView.class);
    target.dayTxt = Utils.findRequiredViewAsType(source, R.id.dayTxt, "field 'dayTxt'", TextView.class);
    target.fajrTxt = Utils.findRequiredViewAsType(source, R.id.fajrTxt, "field 'fajrTxt'", TextView.class);
    target.fastTxt = Utils.findRequiredViewAsType(source, R.id.fastTxt, "field 'fastTxt'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    TimeTableHomeAdapter.MyViewHolder target = this.target;
    // unbind() works once. After the target is cleared, any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTxt = null;
    target.dayTxt = null;
    target.fajrTxt = null;
    target.fastTxt = null;
  }
}
