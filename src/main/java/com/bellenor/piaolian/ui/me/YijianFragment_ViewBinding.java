/*
 * Wires a YijianFragment to its layout: it looks up the content box and the submit button, sends
 * button clicks to commit, and undoes both in unbind, which may run only once.
 */
package com.bellenor.piaolian.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class YijianFragment_ViewBinding<T extends YijianFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the submit button.
   */
  private View view2131296334;

  public YijianFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mContentEd = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'mContentEd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mCommitBtn' and method 'commit'");
    target.mCommitBtn = Utils.castView(view, R.id.btn_confirm, "field 'mCommitBtn'", Button.class);
    view2131296334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentEd = null;
    target.mCommitBtn = null;

    view2131296334.setOnClickListener(null);
    view2131296334 = null;

    this.target = null;
  }
}
