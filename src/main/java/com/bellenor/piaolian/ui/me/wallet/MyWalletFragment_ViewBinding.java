/*
 * Connects a MyWalletFragment to its inflated layout. The constructor finds the money TextView and
 * three clickable views in source, stores the money view in the target, and wires each clickable
 * view to one target method through a debouncing listener. unbind reverses this by clearing the
 * field, the listeners and the target, and a second call throws IllegalStateException.
 */
package com.bellenor.piaolian.ui.me.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class MyWalletFragment_ViewBinding<T extends MyWalletFragment> implements Unbinder {
  protected T target;

  /**
   * The three view fields keep the clickable views only so that unbind can detach their listeners.
   */
  private View view2131297317;

  private View view2131296556;

  private View view2131296557;

  public MyWalletFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw, naming the field or method, when the id
    // is missing from source, so each id here must exist in the layout.
    target.mMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mMoneyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tixian, "method 'tiXian'");
    view2131297317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tiXian();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_1, "method 'profit'");
    view2131296556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profit();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_2, "method 'tiXianRecord'");
    view2131296557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tiXianRecord();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMoneyTv = null;

    view2131297317.setOnClickListener(null);
    view2131297317 = null;
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
    view2131296557.setOnClickListener(null);
    view2131296557 = null;

    this.target = null;
  }
}
