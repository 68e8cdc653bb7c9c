/*
 * Binds SendPingziFragment's views by id and routes clicks on the recording bubble, the
 * add-recording button and the toolbar's right text to playVoice, showRecordDialog and send. The
 * constructor fills the target's fields and keeps each clicked view, so that unbind can later
 * clear those fields and remove the listeners.
 */
package com.bellenor.piaolian.ui.pingzi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class SendPingziFragment_ViewBinding<T extends SendPingziFragment> implements Unbinder {
  protected T target;

  private View view2131296594;

  private View view2131296564;

  private View view2131297199;

  /**
   * A required lookup throws if the id is missing from the layout or the view has the wrong type,
   * so a layout change breaks at bind time rather than on first use.
   */
  @UiThread
  public SendPingziFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.layout_record, "field 'mRecordLayout' and method 'playVoice'");
    target.mRecordLayout = Utils.castView(view, R.id.layout_record, "field 'mRecordLayout'", RelativeLayout.class);
    view2131296594 = view;
    // The debouncing listener collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVoice(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_add_record, "field 'mAddRecordLayout' and method 'showRecordDialog'");
    target.mAddRecordLayout = Utils.castView(view, R.id.layout_add_record, "field 'mAddRecordLayout'", RelativeLayout.class);
    view2131296564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRecordDialog();
      }
    });
    target.mRecordTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'mRecordTimeTv'", TextView.class);
    // The toolbar's right text gets only a click binding and no field in the fragment.
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "method 'send'");
    view2131297199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mEditText = null;
    target.mRecordLayout = null;
    target.mAddRecordLayout = null;
    target.mRecordTimeTv = null;

    view2131296594.setOnClickListener(null);
    view2131296594 = null;
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
    view2131297199.setOnClickListener(null);
    view2131297199 = null;

    this.target = null;
  }
}
