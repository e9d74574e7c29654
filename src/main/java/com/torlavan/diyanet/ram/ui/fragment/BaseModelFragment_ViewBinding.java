/*
 * Binds BaseModelFragment's one text view from the inflated layout and clears it in unbind, which
 * throws if it is called a second time.
 */
package com.torlavan.diyanet.ram.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlavan.diyanet.ram.R;

public class BaseModelFragment_ViewBinding implements Unbinder {
  private BaseModelFragment target;

  @UiThread
  public BaseModelFragment_ViewBinding(BaseModelFragment target, View source) {
    this.target = target;

    // Throws with a message naming contentTxt if the layout lacks that id or the view is not a
    // TextView.
    target.contentTxt = Utils.findRequiredViewAsType(source, R.id.contentTxt, "field 'contentTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseModelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTxt = null;
  }
}
