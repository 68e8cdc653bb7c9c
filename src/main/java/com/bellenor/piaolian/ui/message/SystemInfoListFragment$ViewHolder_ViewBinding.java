/*
 * Ties a system-message list row to its ViewHolder fields, in the same way as the detail binding,
 * and also looks up the row layout, the unread indicator and the selection checkbox. The avatar
 * gets a debounced click listener that calls the holder's onAvatarClick. unbind nulls all seven
 * fields, detaches that listener and clears the target.
 */
package com.bellenor.piaolian.ui.message;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class SystemInfoListFragment$ViewHolder_ViewBinding<T extends SystemInfoListFragment.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Held apart from target.mAvatarIv so the listener can be removed in unbind after the field is
   * cleared.
   */
  private View ivAvatarView;

  public SystemInfoListFragment$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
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
    // mIlayout is bound as a plain View with no type check, while the indicator and checkbox are
    // cast and fail binding if the layout holds a view of another type under those ids.
    target.mIlayout = Utils.findRequiredView(source, R.id.layout_item, "field 'mIlayout'");
    target.mIndicatorIv = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'mIndicatorIv'", ImageView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so calling unbind again
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mTimeTv = null;
    target.mContentTv = null;
    target.mIlayout = null;
    target.mIndicatorIv = null;
    target.mCheckBox = null;

    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;

    this.target = null;
  }
}
