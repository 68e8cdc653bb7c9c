/*
 * Binds the avatar and name views of one strip item onto its holder when the holder is created,
 * and unbind nulls them again. Both views are required, so a missing ID fails the lookup.
 */
package com.bellenor.piaolian.ui.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class SelectedFriendsAdapter$ViewHolder_ViewBinding<T extends SelectedFriendsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public SelectedFriendsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarIv = null;
    target.mNameTv = null;

    this.target = null;
  }
}
