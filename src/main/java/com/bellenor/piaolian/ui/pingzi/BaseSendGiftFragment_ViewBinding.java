/*
 * Connects the fragment's view with id layout_gift to getGiftData; the view must exist in the
 * fragment's layout. Each debounced click opens the gift sheet, loading the list on first use. The
 * view is kept so unbind can remove its listener; a second unbind throws.
 */
package com.bellenor.piaolian.ui.pingzi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class BaseSendGiftFragment_ViewBinding<T extends BaseSendGiftFragment> implements Unbinder {
  protected T target;

  private View layoutGiftView;

  public BaseSendGiftFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.layout_gift, "method 'getGiftData'");
    layoutGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getGiftData();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    layoutGiftView.setOnClickListener(null);
    layoutGiftView = null;

    this.target = null;
  }
}
