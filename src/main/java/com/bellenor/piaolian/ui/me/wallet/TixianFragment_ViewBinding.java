/*
 * Connects a TixianFragment to its layout. The constructor assigns the amount EditText, the
 * confirm view, the balance and fee texts, and the name and account fields to the target. It also
 * wires the confirm view to submit through a debouncing listener. unbind nulls those fields,
 * detaches the listener and clears the target, and it throws IllegalStateException if called
 * again.
 */
package com.bellenor.piaolian.ui.me.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class TixianFragment_ViewBinding<T extends TixianFragment> implements Unbinder {
  protected T target;

  /**
   * This keeps the confirm view only so that unbind can detach its click listener.
   */
  private View view2131297277;

  public TixianFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mMoneyTv'", EditText.class);
    // The confirm view is looked up once and serves as both mConfirmTv and the click source, so
    // castView only checks its type.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mConfirmTv' and method 'submit'");
    target.mConfirmTv = Utils.castView(view, R.id.tv_ok, "field 'mConfirmTv'", TextView.class);
    view2131297277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // Any of these ids missing from the layout makes the constructor throw, naming the field.
    target.mTotalMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_info_2, "field 'mTotalMoneyTv'", TextView.class);
    target.mShouxuFeiTv = Utils.findRequiredViewAsType(source, R.id.tv_info_3, "field 'mShouxuFeiTv'", TextView.class);
    target.mAliNameTv = Utils.findRequiredViewAsType(source, R.id.tv_ali_name, "field 'mAliNameTv'", TextView.class);
    target.mAliAccountTv = Utils.findRequiredViewAsType(source, R.id.tv_ali_account, "field 'mAliAccountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMoneyTv = null;
    target.mConfirmTv = null;
    target.mTotalMoneyTv = null;
    target.mShouxuFeiTv = null;
    target.mAliNameTv = null;
    target.mAliAccountTv = null;

    view2131297277.setOnClickListener(null);
    view2131297277 = null;

    this.target = null;
  }
}
