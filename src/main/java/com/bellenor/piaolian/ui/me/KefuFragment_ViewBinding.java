/*
 * Looks up the two contact text views in the inflated layout and stores them in KefuFragment's
 * fields; unbind clears them again. A missing id or a view of the wrong type makes the lookup
 * throw an exception that names the field.
 */
package com.bellenor.piaolian.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class KefuFragment_ViewBinding<T extends KefuFragment> implements Unbinder {
  protected T target;


  public KefuFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mWxTv = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'mWxTv'", TextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first call ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWxTv = null;
    target.mPhoneTv = null;

    this.target = null;
  }
}
