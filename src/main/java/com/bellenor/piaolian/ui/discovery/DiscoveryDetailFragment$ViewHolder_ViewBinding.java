/*
 * Binds one comment row's views to a DiscoveryDetailFragment.ViewHolder. The constructor finds
 * four views by id in the row view and stores them in the holder's fields; findRequiredViewAsType
 * fails if a view is missing or has the wrong type. unbind clears those fields again.
 */
package com.bellenor.piaolian.ui.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class DiscoveryDetailFragment$ViewHolder_ViewBinding<T extends DiscoveryDetailFragment.ViewHolder> implements Unbinder {
  protected T target;

  public DiscoveryDetailFragment$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already nulled and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentTv = null;
    target.mTimeTv = null;
    target.mNameTv = null;
    target.mAvatar = null;

    this.target = null;
  }
}
