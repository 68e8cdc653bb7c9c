/*
 * Binds the three views of one friend row in the picker onto its holder. The constructor looks up
 * the avatar, name and checkbox by ID in the row view and fails if any is missing, and unbind sets
 * them back to null.
 */
package com.bellenor.piaolian.ui.discovery;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class SelectFriendListFragment$ViewHolder_ViewBinding<T extends SelectFriendListFragment.ViewHolder> implements Unbinder {
  protected T target;

  public SelectFriendListFragment$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mCheckBox = null;

    this.target = null;
  }
}
