/*
 * Looks up two required views in the tile's layout and stores them on the holder. unbind later
 * drops those references and this binding's own target, so each binding is used once: bind in the
 * constructor, unbind at most once.
 */
package com.bellenor.piaolian.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

/**
 * Binds the recharge tile's title and info views; unbind clears them.
 */
public class ChargeFragment$ViewHolder_ViewBinding<T extends ChargeFragment.ViewHolder> implements Unbinder {
  protected T target;

  public ChargeFragment$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mInfoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mInfoTv = null;

    this.target = null;
  }
}
