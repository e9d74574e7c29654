/*
 * Binds the three TextViews of a mosque row holder to views found by id under the given root view,
 * and unbind() nulls them again. The constructor fills the fields at once, so the holder can use
 * them right after it builds this binding.
 */
package com.torlavan.diyanet.ram.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlavan.diyanet.ram.R;

public class MosqueAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MosqueAdapter.MyViewHolder target;

  @UiThread
  public MosqueAdapter$MyViewHolder_ViewBinding(MosqueAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.distanceTxt = Utils.findRequiredViewAsType(source, R.id.distanceTxt, "field 'distanceTxt'", TextView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.nameTxt, "field 'nameTxt'", TextView.class);
    target.addressTxt = Utils.findRequiredViewAsType(source, R.id.addressTxt, "field 'addressTxt'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    MosqueAdapter.MyViewHolder target = this.target;
    // The target is cleared on the first unbind(), so any second call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.distanceTxt = null;
    target.nameTxt = null;
    target.addressTxt = null;
  }
}
