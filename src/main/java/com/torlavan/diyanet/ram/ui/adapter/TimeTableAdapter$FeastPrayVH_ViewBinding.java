/*
 * Binds the date, hijri date and hour TextViews of the feast-prayer row holder to views found by
 * id under the given root view. unbind() drops the reference to the holder and then nulls those
 * three fields. findRequiredViewAsType fails when an id is missing from the layout, and the field
 * description string goes into that error.
 */
package com.torlavan.diyanet.ram.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlavan.diyanet.ram.R;

public class TimeTableAdapter$FeastPrayVH_ViewBinding implements Unbinder {
  private TimeTableAdapter.FeastPrayVH target;

  @UiThread
  public TimeTableAdapter$FeastPrayVH_ViewBinding(TimeTableAdapter.FeastPrayVH target,
      View source) {
    this.target = target;

    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.dateTxt, "field 'dateTxt'", TextView.class);
    target.hicriDateTxt = Utils.findRequiredViewAsType(source, R.id.hicriDateTxt, "field 'hicriDateTxt'", TextView.class);
    target.hourTxt = Utils.findRequiredViewAsType(source, R.id.hourTxt, "field 'hourTxt'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    TimeTableAdapter.FeastPrayVH target = this.target;
    // A second unbind() throws, because the target was already set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTxt = null;
    target.hicriDateTxt = null;
    target.hourTxt = null;
  }
}
