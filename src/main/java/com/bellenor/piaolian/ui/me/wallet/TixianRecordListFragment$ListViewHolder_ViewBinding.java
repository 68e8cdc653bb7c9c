/*
 * The constructor finds each of five required TextViews in a row's view and assigns it to the
 * holder. unbind sets all five back to null and drops target, so a second unbind throws
 * IllegalStateException rather than acting on a released holder.
 */
package com.bellenor.piaolian.ui.me.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

/**
 * Binds the five views of a withdrawal record row onto the ListViewHolder fields.
 */
public class TixianRecordListFragment$ListViewHolder_ViewBinding<T extends TixianRecordListFragment.ListViewHolder> implements Unbinder {
  protected T target;

  public TixianRecordListFragment$ListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from item_tixian_record or has another
    // view type.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mFeeTv = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mFeeTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPriceTv'", TextView.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mStatusTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these lines the holder's view fields read null, so code that touches them after unbind
    // must check for null first.
    target.mNameTv = null;
    target.mFeeTv = null;
    target.mTimeTv = null;
    target.mPriceTv = null;
    target.mStatusTv = null;

    this.target = null;
  }
}
