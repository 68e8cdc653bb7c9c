/*
 * Binds a gift grid cell's image, title, price, send button and bottom strip onto an
 * XGiftViewHolder. Only the send button gets a debounced click listener, which calls the holder's
 * send with the clicked view. unbind nulls every bound field and detaches that listener, and a
 * second call throws IllegalStateException.
 */
package com.bellenor.piaolian.ui.friends;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovo.baselibrary.widget.RatioImageView;
import com.bellenor.piaolian.R;

public class FriendsFragment$XGiftViewHolder_ViewBinding<T extends FriendsFragment.XGiftViewHolder> implements Unbinder {
  protected T target;

  private View viewSend;

  public FriendsFragment$XGiftViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // The expected type is RatioImageView, so item_gift must declare that widget under this id or
    // binding throws.
    target.mRatioImageView = Utils.findRequiredViewAsType(source, R.id.ratioImageView, "field 'mRatioImageView'", RatioImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'mSendTv' and method 'send'");
    target.mSendTv = Utils.castView(view, R.id.tv_send, "field 'mSendTv'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send(p0);
      }
    });
    // The bottom strip is bound as a plain View with no listener; the holder only swaps its
    // background to mark the selected cell.
    target.mBottomView = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mBottomView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRatioImageView = null;
    target.mTitleTv = null;
    target.mCountTv = null;
    target.mSendTv = null;
    target.mBottomView = null;

    viewSend.setOnClickListener(null);
    viewSend = null;

    this.target = null;
  }
}
