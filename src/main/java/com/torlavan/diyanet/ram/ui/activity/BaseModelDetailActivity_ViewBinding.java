/*
 * Binds BaseModelDetailActivity's contentTxt field to the view with id contentTxt and sets it back
 * to null on unbind. The one-argument constructor searches the window's decor view; the
 * two-argument one searches the given view.
 */
package com.torlavan.diyanet.ram.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlavan.diyanet.ram.R;

public class BaseModelDetailActivity_ViewBinding implements Unbinder {
  private BaseModelDetailActivity target;

  @UiThread
  public BaseModelDetailActivity_ViewBinding(BaseModelDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseModelDetailActivity_ViewBinding(BaseModelDetailActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it is not a TextView, and names the field in the
    // message.
    target.contentTxt = Utils.findRequiredViewAsType(source, R.id.contentTxt, "field 'contentTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseModelDetailActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTxt = null;
  }
}
