/*
 * Connects DiscoveryFragment's toolbar right button to enterPublish as a Butter Knife Unbinder,
 * keeping the button so unbind can detach its listener later.
 */
package com.bellenor.piaolian.ui.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class DiscoveryFragment_ViewBinding<T extends DiscoveryFragment> implements Unbinder {
  protected T target;

  private View toolbarRightView;

  @UiThread
  public DiscoveryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "method 'enterPublish'");
    toolbarRightView = view;
    // The debouncing listener drops repeat taps that arrive before the next frame, so a quick
    // double tap calls enterPublish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterPublish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
