/*
 * Binds the three views of a PingziReplyListFragment.ViewHolder row. Avatar taps reach
 * onAvatarClick through a debouncing listener. unbind clears the fields and the listener, and it
 * throws if called twice.
 */
package com.bellenor.piaolian.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class PingziReplyListFragment$ViewHolder_ViewBinding<T extends PingziReplyListFragment.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the avatar's click listener.
   */
  private View view2131296514;

  public PingziReplyListFragment$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Both reply layouts, mine and other, must contain iv_avatar, tv_time and tv_content, because
    // each lookup here is required.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'onAvatarClick'");
    target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    view2131296514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAvatarClick(clicked);
      }
    });
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarIv = null;
    target.mTimeTv = null;
    target.mContentTv = null;

    view2131296514.setOnClickListener(null);
    view2131296514 = null;

    this.target = null;
  }
}
