/*
 * Connects the fragment's tv_ok view to onDoneClick when built and detaches it in unbind; the view
 * is kept in a field so unbind can clear its listener.
 */
package com.bellenor.piaolian.ui.me.wallet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

/**
 * Sends taps on tv_ok to onDoneClick.
 */
public class TixianResultFragment_ViewBinding<T extends TixianResultFragment> implements Unbinder {
  protected T target;

  private View viewTvOk;

  public TixianResultFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onDoneClick'");
    viewTvOk = view;
    // DebouncingOnClickListener drops a tap that comes right after another, so a quick double tap
    // calls onDoneClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind is one-shot. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewTvOk.setOnClickListener(null);
    viewTvOk = null;

    this.target = null;
  }
}
