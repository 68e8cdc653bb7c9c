/*
 * Binds the five views of one gift grid cell from the inflated item into the holder's fields, and
 * clears them again on unbind. The constructor does every lookup at once. unbind may run only
 * once, because it nulls the target and a second call throws.
 */
package com.bellenor.piaolian.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovo.baselibrary.widget.RatioImageView;
import com.bellenor.piaolian.R;

public class GiftsWallListFragment$GiftViewHolder_ViewBinding<T extends GiftsWallListFragment.GiftViewHolder> implements Unbinder {
  protected T target;

  public GiftsWallListFragment$GiftViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails with a message naming the field if the id is missing from the
    // item layout or the view is not of the given type.
    target.mRatioImageView = Utils.findRequiredViewAsType(source, R.id.ratioImageView, "field 'mRatioImageView'", RatioImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCountTv'", TextView.class);
    target.mSendTv = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mSendTv'", TextView.class);
    target.mBottomView = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mBottomView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRatioImageView = null;
    target.mTitleTv = null;
    target.mCountTv = null;
    target.mSendTv = null;
    target.mBottomView = null;

    this.target = null;
  }
}
