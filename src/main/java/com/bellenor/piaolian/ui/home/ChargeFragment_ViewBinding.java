/*
 * The constructor fills two view fields on the fragment and keeps both pay buttons in its own
 * fields, so that unbind can detach their listeners later. Each listener calls into the fragment
 * captured at construction. unbind nulls the fragment's fields, removes both listeners and clears
 * target, after which a second call throws.
 */
package com.bellenor.piaolian.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

/**
 * Binds the balance and the package grid, and sends taps on the two pay buttons to alipay and
 * weixinPay.
 */
public class ChargeFragment_ViewBinding<T extends ChargeFragment> implements Unbinder {
  protected T target;

  private View viewTvAlipay;

  private View viewTvWeixinpay;

  public ChargeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // view is reused: it holds the Alipay button first, then the WeChat Pay button.
    View view;
    target.mShellTv = Utils.findRequiredViewAsType(source, R.id.tv_shell, "field 'mShellTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_alipay, "method 'alipay'");
    viewTvAlipay = view;
    // Debouncing drops a quick second tap, so one tap orders once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alipay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixinpay, "method 'weixinPay'");
    viewTvWeixinpay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixinPay();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mShellTv = null;
    target.mRecyclerView = null;

    // Each listener holds the final target captured in the constructor, so removing them stops a
    // tap after unbind from still calling into the fragment.
    viewTvAlipay.setOnClickListener(null);
    viewTvAlipay = null;
    viewTvWeixinpay.setOnClickListener(null);
    viewTvWeixinpay = null;

    this.target = null;
  }
}
