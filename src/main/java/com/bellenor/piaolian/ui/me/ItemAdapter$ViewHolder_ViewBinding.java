/*
 * Fills the five view fields of an ItemAdapter.ViewHolder from its item view by id, and clears
 * them again in unbind. Every lookup is required, so a layout that lacks one of the ids fails when
 * the holder is bound rather than later; for example, an item layout without iv_arrow cannot be
 * bound at all.
 */
package com.bellenor.piaolian.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class ItemAdapter$ViewHolder_ViewBinding<T extends ItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIconIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mInfoTv'", TextView.class);
    target.mArrowIv = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mArrowIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mViewDivider = null;
    target.mIconIv = null;
    target.mTitleTv = null;
    target.mInfoTv = null;
    target.mArrowIv = null;

    this.target = null;
  }
}
