/*
 * Binds a charge-option row's title and info text views onto a ChargeViewHolder, and unbind clears
 * both references so the holder stops pointing at the row's views. The constructor treats both
 * views as required, so a row layout missing either id fails at bind time, and a second unbind
 * call throws IllegalStateException.
 */
package com.bellenor.piaolian.ui.friends;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class FriendsFragment$ChargeViewHolder_ViewBinding<T extends FriendsFragment.ChargeViewHolder> implements Unbinder {
  protected T target;

  public FriendsFragment$ChargeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mInfoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mInfoTv = null;

    this.target = null;
  }
}
