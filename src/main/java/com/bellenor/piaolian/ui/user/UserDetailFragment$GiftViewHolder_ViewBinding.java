/*
 * Fills the five view fields of a gift row holder with views looked up by id in the row's layout,
 * and clears them again when unbinding; each lookup is required, so a missing id or a wrong view
 * type fails at construction.
 */
package com.bellenor.piaolian.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovo.baselibrary.widget.RatioImageView;
import com.bellenor.piaolian.R;

public class UserDetailFragment$GiftViewHolder_ViewBinding<T extends UserDetailFragment.GiftViewHolder> implements Unbinder {
  protected T target;

  public UserDetailFragment$GiftViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.mRatioImageView = Utils.findRequiredViewAsType(source, R.id.ratioImageView, "field 'mRatioImageView'", RatioImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCountTv'", TextView.class);
    target.mSendTv = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mSendTv'", TextView.class);
    target.mBottomView = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mBottomView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of unbind, so a second call to unbind reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRatioImageView = null;
    target.mTitleTv = null;
    target.mCountTv = null;
    target.mSendTv = null;
    target.mBottomView = null;

    this.target = null;
  }
}
