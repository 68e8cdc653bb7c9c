/*
 * Routes clicks on the toolbar's right-hand text to giftSetting through a debouncing listener, and
 * keeps that view so unbind can detach the listener again. A second unbind throws.
 */
package com.bellenor.piaolian.ui.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class GiftsWallListFragment_ViewBinding<T extends GiftsWallListFragment> implements Unbinder {
  protected T target;

  private View toolbarRightTv;

  public GiftsWallListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "method 'giftSetting'");
    toolbarRightTv = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.giftSetting();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listener drops the anonymous class's reference to the fragment.
    toolbarRightTv.setOnClickListener(null);
    toolbarRightTv = null;

    this.target = null;
  }
}
