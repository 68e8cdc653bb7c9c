/*
 * Looks up the holder's RatioImageView by id in the item view and stores it on the holder, then
 * clears it in unbind. The stored holder reference doubles as the bound flag, so a second unbind
 * throws instead of running again.
 */
package com.bellenor.piaolian.ui.pingzi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovo.baselibrary.widget.RatioImageView;
import com.bellenor.piaolian.R;

public class ImageAdapter$ViewHolder_ViewBinding<T extends ImageAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ImageAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mRatioImageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mRatioImageView'", RatioImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRatioImageView = null;

    this.target = null;
  }
}
