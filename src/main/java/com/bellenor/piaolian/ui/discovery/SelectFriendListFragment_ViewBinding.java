/*
 * Wires the picker's confirm button. The constructor finds the toolbar's right text view, which
 * must exist, and sends its clicks to clickConfirm through a debouncing listener; unbind removes
 * that listener.
 */
package com.bellenor.piaolian.ui.discovery;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class SelectFriendListFragment_ViewBinding<T extends SelectFriendListFragment> implements Unbinder {
  protected T target;

  private View view2131297199;

  public SelectFriendListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "method 'clickConfirm'");
    // Kept so that unbind can clear the listener on the same view.
    view2131297199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131297199.setOnClickListener(null);
    view2131297199 = null;

    this.target = null;
  }
}
