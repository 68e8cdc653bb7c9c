/*
 * Binds the views of one PingziListFragment.ViewHolder row and later detaches them. The
 * constructor looks up each required view by id, casts it to the field's type, stores it on the
 * holder, and sends avatar taps through a debouncing listener to onAvatarClick. unbind clears
 * every field and that listener. A second unbind throws IllegalStateException.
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

public class PingziListFragment$ViewHolder_ViewBinding<T extends PingziListFragment.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Keeps the avatar view so unbind can remove the click listener that the constructor attached.
   */
  private View view2131296514;

  public PingziListFragment$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the row layout lacks this id. The description string names the
    // field and the method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'onAvatarClick'");
    target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    view2131296514 = view;
    // The debouncing listener drops a second tap that lands before the first has been handled, so
    // a quick double tap opens the profile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAvatarClick(clicked);
      }
    });
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mIlayout = Utils.findRequiredView(source, R.id.layout_item, "field 'mIlayout'");
    target.mIndicatorIv = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'mIndicatorIv'", ImageView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this guard rejects any repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mTimeTv = null;
    target.mContentTv = null;
    target.mIlayout = null;
    target.mIndicatorIv = null;
    target.mCheckBox = null;

    view2131296514.setOnClickListener(null);
    view2131296514 = null;

    this.target = null;
  }
}
