/*
 * ButterKnife view binding for the charge-option row holder: the constructor finds the title and
 * info text views in the row layout and stores them on the holder, and unbind clears them again.
 */
package com.bellenor.piaolian.ui.message.rongyun;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class MyConversationFragment$ViewHolder_ViewBinding<T extends MyConversationFragment.ViewHolder> implements Unbinder {
  protected T target;

  public MyConversationFragment$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mInfoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds target null and throws, so each binding can be released only once.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitleTv = null;
    target.mInfoTv = null;

    this.target = null;
  }
}
