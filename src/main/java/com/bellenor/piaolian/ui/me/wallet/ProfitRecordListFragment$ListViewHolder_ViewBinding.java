/*
 * Binds one profit-record row. The constructor finds the avatar, name, time, price, shell and
 * checkbox views in the row's source view and assigns them to the ListViewHolder, and unbind sets
 * them back to null. Any id missing from the row layout makes the constructor throw, and a second
 * unbind throws IllegalStateException.
 */
package com.bellenor.piaolian.ui.me.wallet;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class ProfitRecordListFragment$ListViewHolder_ViewBinding<T extends ProfitRecordListFragment.ListViewHolder> implements Unbinder {
  protected T target;

  public ProfitRecordListFragment$ListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPriceTv'", TextView.class);
    target.mShellTv = Utils.findRequiredViewAsType(source, R.id.tv_shell, "field 'mShellTv'", TextView.class);
    // The checkbox is looked up as AppCompatCheckBox to match the holder's mCheckBox type, and a
    // view of another class at that id fails the type check.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mTimeTv = null;
    target.mPriceTv = null;
    target.mShellTv = null;
    target.mCheckBox = null;

    this.target = null;
  }
}
