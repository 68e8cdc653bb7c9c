/*
 * Binds PublishFragment's two labels, text editor and image grid by view id, and routes the
 * who-can-read row to enterWhoCanRead and the toolbar's right button to onClickConfirm. Each
 * findRequired call throws if its view is missing from the layout. The two clickable views are
 * kept so that unbind can detach their listeners, and the fragment's view fields are cleared there
 * as well.
 */
package com.bellenor.piaolian.ui.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class PublishFragment_ViewBinding<T extends PublishFragment> implements Unbinder {
  protected T target;

  private View layoutWhoCanReadView;

  private View toolbarRightView;

  @UiThread
  public PublishFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These direct writes require the fragment's fields to be non-private and in the same package.
    target.mSeeInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_see_info_1, "field 'mSeeInfoTv'", TextView.class);
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTypeTv'", TextView.class);
    target.mContentEd = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'mContentEd'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_who_can_read, "method 'enterWhoCanRead'");
    layoutWhoCanReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterWhoCanRead();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "method 'onClickConfirm'");
    toolbarRightView = view;
    // The debouncing listener drops repeat taps that arrive before the next frame, so a quick
    // double tap on publish calls onClickConfirm once.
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
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSeeInfoTv = null;
    target.mTypeTv = null;
    target.mContentEd = null;
    target.mRecyclerView = null;

    layoutWhoCanReadView.setOnClickListener(null);
    layoutWhoCanReadView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
