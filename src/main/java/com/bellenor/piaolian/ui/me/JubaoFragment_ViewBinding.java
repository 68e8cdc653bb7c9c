/*
 * Connects JubaoFragment to its layout. The constructor assigns the image RecyclerView and the
 * options LinearLayout by id, and routes debounced taps on the commit view to onClickConfirm.
 * viewCommit is kept only so unbind can detach that listener.
 */
package com.bellenor.piaolian.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class JubaoFragment_ViewBinding<T extends JubaoFragment> implements Unbinder {
  protected T target;

  private View viewCommit;

  @UiThread
  public JubaoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mJBLayout = Utils.findRequiredViewAsType(source, R.id.layout_jubao_items, "field 'mJBLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onClickConfirm'");
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws here. Nulling the
    // fields drops the fragment's references to the view tree.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRecyclerView = null;
    target.mJBLayout = null;

    viewCommit.setOnClickListener(null);
    viewCommit = null;

    this.target = null;
  }
}
