/*
 * Ties the detail fragment's fields to its views. The constructor looks up the avatar, name, time
 * and content views under the given root and stores each in the target. Taps on the avatar go
 * through a debounced listener to onAvatarClick. unbind reverses this by nulling those fields,
 * detaching the listener and dropping the target, so a second unbind throws.
 */
package com.bellenor.piaolian.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class SystemInfoDetailFragment_ViewBinding<T extends SystemInfoDetailFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still detach the avatar's click listener after target.mAvatarIv has been
   * nulled.
   */
  private View ivAvatarView;

  public SystemInfoDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source, and this description, which names
    // both the field and the click method, goes into that failure message.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'onAvatarClick'");
    target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick(p0);
      }
    });
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mTimeTv = null;
    target.mContentTv = null;

    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;

    this.target = null;
  }
}
