/*
 * Binds the five views of one published-post card (picture, text, count, name and avatar) into the
 * holder's fields, and nulls them again on unbind. Each lookup fails if its id is absent or the
 * view has the wrong type. unbind may run only once, because it clears the target.
 */
package com.bellenor.piaolian.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class PublishItemAdapter$PublishViewHolder_ViewBinding<T extends PublishItemAdapter.PublishViewHolder> implements Unbinder {
  protected T target;

  public PublishItemAdapter$PublishViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mPicIv = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mPicIv'", ImageView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCountTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPicIv = null;
    target.mContentTv = null;
    target.mCountTv = null;
    target.mNameTv = null;
    target.mAvatar = null;

    // With the target cleared, any further unbind throws IllegalStateException.
    this.target = null;
  }
}
