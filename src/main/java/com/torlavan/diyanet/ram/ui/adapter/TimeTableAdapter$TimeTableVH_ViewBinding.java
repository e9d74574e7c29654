/*
 * Binds the views of one daily prayer-time row to ids found under the given root view: two date
 * labels, six prayer-time TextViews, the religious-day banner layout with its text, and the
 * CardView used for the row background. The requested class differs by field, TextView,
 * LinearLayout or CardView. That class is checked when the view is looked up, so a layout whose
 * view has a different type fails at bind time. unbind() can run once and then nulls every field
 * it set.
 */
package com.torlavan.diyanet.ram.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlavan.diyanet.ram.R;

public class TimeTableAdapter$TimeTableVH_ViewBinding implements Unbinder {
  private TimeTableAdapter.TimeTableVH target;

  @UiThread
  public TimeTableAdapter$TimeTableVH_ViewBinding(TimeTableAdapter.TimeTableVH target,
      View source) {
    this.target = target;

    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.dateTxt, "field 'dateTxt'", TextView.class);
    target.hicriDateTxt = Utils.findRequiredViewAsType(source, R.id.hicriDateTxt, "field 'hicriDateTxt'", TextView.class);
    target.imsakTxt = Utils.findRequiredViewAsType(source, R.id.imsakTxt, "field 'imsakTxt'", TextView.class);
    target.gunesTxt = Utils.findRequiredViewAsType(source, R.id.gunesTxt, "field 'gunesTxt'", TextView.class);
    target.ogleTxt = Utils.findRequiredViewAsType(source, R.id.ogleTxt, "field 'ogleTxt'", TextView.class);
    target.ikindiTxt = Utils.findRequiredViewAsType(source, R.id.ikindiTxt, "field 'ikindiTxt'", TextView.class);
    target.aksamTxt = Utils.findRequiredViewAsType(source, R.id.aksamTxt, "field 'aksamTxt'", TextView.class);
    target.yatsiTxt = Utils.findRequiredViewAsType(source, R.id.yatsiTxt, "field 'yatsiTxt'", TextView.class);
    // The banner container is bound as a LinearLayout because TimeTableAdapter toggles its
    // visibility as a whole, not just the text inside it.
    target.religiousLayout = Utils.findRequiredViewAsType(source, R.id.religiousLayout, "field 'religiousLayout'", LinearLayout.class);
    target.religiousTxt = Utils.findRequiredViewAsType(source, R.id.religiousTxt, "field 'religiousTxt'", TextView.class);
    // The CardView is needed because the adapter sets this view's background colour to mark
    // today's row.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
  }

  @Override
  @CallSuper public void unbind() {
    TimeTableAdapter.TimeTableVH target = this.target;
    // The null check together with the next line makes unbind() work only once. A repeated call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTxt = null;
    target.hicriDateTxt = null;
    target.imsakTxt = null;
    target.gunesTxt = null;
    target.ogleTxt = null;
    target.ikindiTxt = null;
    target.aksamTxt = null;
    target.yatsiTxt = null;
    target.religiousLayout = null;
    target.religiousTxt = null;
    target.cardView = null;
  }
}
