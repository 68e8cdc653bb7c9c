/*
 * Binds PublishViewHolder's image, three text views and avatar by view id, and makes the avatar
 * both a field and the click source for onAvatarClick. Each required lookup throws if its view is
 * missing. unbind clears all five fields and the avatar's listener, and it refuses to run a second
 * time.
 */
package com.bellenor.piaolian.ui.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class PublishViewHolder_ViewBinding<T extends PublishViewHolder> implements Unbinder {
  protected T target;

  private View avatarView;

  @UiThread
  public PublishViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mPicIv = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mPicIv'", ImageView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCountTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    // One lookup serves both the field and the click binding; castView then checks that the view
    // is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatar' and method 'onAvatarClick'");
    target.mAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, because onAvatarClick reads the user id from its tag.
        target.onAvatarClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPicIv = null;
    target.mContentTv = null;
    target.mCountTv = null;
    target.mNameTv = null;
    target.mAvatar = null;

    avatarView.setOnClickListener(null);
    avatarView = null;

    this.target = null;
  }
}
