/*
 * Connects EditRemarkFragment to its layout. The constructor fills mEditText and routes clicks on
 * the toolbar's right-hand text to onRightClick, and unbind undoes both.
 */
package com.bellenor.piaolian.ui.friends;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class EditRemarkFragment_ViewBinding<T extends EditRemarkFragment> implements Unbinder {
  protected T target;

  private View view2131297199;

  public EditRemarkFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "method 'onRightClick'");
    view2131297199 = view;
    // The debouncing listener ignores repeated taps that arrive before the current click is
    // handled, so a double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditText = null;

    view2131297199.setOnClickListener(null);
    view2131297199 = null;

    this.target = null;
  }
}
