/*
 * Binds a gift cell onto an XGiftViewHolder. Four views are found by id and stored on the holder.
 * The bottom layout is stored on the holder and also kept here, so unbind can detach its click
 * listener. Clicks on that layout reach the holder's send(View) with the clicked view, whose tags
 * carry the gift. unbind nulls every field and throws if it is called twice.
 */
package com.bellenor.piaolian.ui.pingzi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovo.baselibrary.widget.RatioImageView;
import com.bellenor.piaolian.R;

public class BaseSendGiftFragment$XGiftViewHolder_ViewBinding<T extends BaseSendGiftFragment.XGiftViewHolder> implements Unbinder {
  protected T target;

  private View layoutBottomView;

  public BaseSendGiftFragment$XGiftViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRatioImageView = Utils.findRequiredViewAsType(source, R.id.ratioImageView, "field 'mRatioImageView'", RatioImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCountTv'", TextView.class);
    target.mSendTv = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mSendTv'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mBottomView' and method 'send'");
    target.mBottomView = view;
    layoutBottomView = view;
    // DebouncingOnClickListener ignores a click that arrives before it has re-enabled itself after
    // the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.send(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRatioImageView = null;
    target.mTitleTv = null;
    target.mCountTv = null;
    target.mSendTv = null;
    target.mBottomView = null;

    layoutBottomView.setOnClickListener(null);
    layoutBottomView = null;
    this.target = null;
  }
}
