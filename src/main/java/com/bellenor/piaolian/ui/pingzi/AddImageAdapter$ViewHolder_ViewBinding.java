/*
 * Binds AddImageAdapter.ViewHolder's image, remove icon, add tile and count label, and routes
 * remove-icon clicks to onRemoveClick. The clicked view is passed along so the handler can read
 * the data index that bind stored in its tag. unbind clears the four fields and the listener, and
 * a second call throws.
 */
package com.bellenor.piaolian.ui.pingzi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class AddImageAdapter$ViewHolder_ViewBinding<T extends AddImageAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View removeIvView;

  public AddImageAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_remove, "field 'mRemoveIv' and method 'onRemoveClick'");
    target.mRemoveIv = Utils.castView(view, R.id.iv_remove, "field 'mRemoveIv'", ImageView.class);
    removeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveClick(p0);
      }
    });
    target.mAddView = Utils.findRequiredView(source, R.id.layout_add_image, "field 'mAddView'");
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;
    target.mRemoveIv = null;
    target.mAddView = null;
    target.mCountTv = null;

    removeIvView.setOnClickListener(null);
    removeIvView = null;

    this.target = null;
  }
}
