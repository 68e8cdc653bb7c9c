/*
 * Fills the two check box fields from the source view and sends clicks on the toolbar's right text
 * to confirm through a debouncing listener. unbind nulls both fields, detaches the listener and
 * clears the target. Calling it a second time throws, because the target is already null.
 */
package com.bellenor.piaolian.ui.user;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class GiftsWallSettingFragment_ViewBinding<T extends GiftsWallSettingFragment> implements Unbinder {
  protected T target;

  private View toolbarRightTv;

  public GiftsWallSettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCheckBox1 = Utils.findRequiredViewAsType(source, R.id.checkbox1, "field 'mCheckBox1'", AppCompatCheckBox.class);
    target.mCheckBox2 = Utils.findRequiredViewAsType(source, R.id.checkbox2, "field 'mCheckBox2'", AppCompatCheckBox.class);
    // The description string is what the failure message shows if the toolbar text view is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "method 'confirm'");
    toolbarRightTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCheckBox1 = null;
    target.mCheckBox2 = null;

    // Detaching the listener drops its captured reference to the fragment, so the fragment is not
    // held through the view.
    toolbarRightTv.setOnClickListener(null);
    toolbarRightTv = null;

    this.target = null;
  }
}
