/*
 * Connects ChangePassFragment to its inflated layout. The constructor looks up the three password
 * fields and the save view by id and assigns them into the fragment, and unbind undoes that. Taps
 * on the save view reach onSave through a debouncing listener, and the view is kept in viewSave
 * only so unbind can remove that listener.
 */
package com.bellenor.piaolian.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class ChangePassFragment_ViewBinding<T extends ChangePassFragment> implements Unbinder {
  protected T target;

  private View viewSave;

  @UiThread
  public ChangePassFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mOldPEd = Utils.findRequiredViewAsType(source, R.id.ed_old_pass, "field 'mOldPEd'", EditText.class);
    target.mNewPEd = Utils.findRequiredViewAsType(source, R.id.ed_new_pass, "field 'mNewPEd'", EditText.class);
    target.mRepeatPEd = Utils.findRequiredViewAsType(source, R.id.ed_repeat_pass, "field 'mRepeatPEd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onSave'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first call. Nulling the
    // fields drops the fragment's references into the view tree.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mOldPEd = null;
    target.mNewPEd = null;
    target.mRepeatPEd = null;

    viewSave.setOnClickListener(null);
    viewSave = null;

    this.target = null;
  }
}
