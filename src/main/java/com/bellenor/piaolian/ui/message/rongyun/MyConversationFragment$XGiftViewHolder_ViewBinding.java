/*
 * ButterKnife view binding for a gift cell holder. It finds the image, title, count and send
 * views, and routes clicks on the bottom area to the holder's send method through a debouncing
 * listener. unbind clears every field, detaches that listener, and may run only once.
 */
package com.bellenor.piaolian.ui.message.rongyun;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovo.baselibrary.widget.RatioImageView;
import com.bellenor.piaolian.R;

public class MyConversationFragment$XGiftViewHolder_ViewBinding<T extends MyConversationFragment.XGiftViewHolder> implements Unbinder {
  protected T target;

  private View layoutBottomView;

  public MyConversationFragment$XGiftViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRatioImageView = Utils.findRequiredViewAsType(source, R.id.ratioImageView, "field 'mRatioImageView'", RatioImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCountTv'", TextView.class);
    target.mSendTv = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mSendTv'", TextView.class);
    // The bottom view is both a holder field and the click source; the private reference lets
    // unbind detach the listener after the holder's field has already been nulled.
    View view = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mBottomView' and method 'send'");
    target.mBottomView = view;
    layoutBottomView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap calls send once.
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
