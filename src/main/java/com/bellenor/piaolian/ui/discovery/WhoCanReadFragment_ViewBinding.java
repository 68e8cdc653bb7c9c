/*
 * Binds the views and clicks of WhoCanReadFragment. The constructor fills the three checkboxes,
 * the select-friends text view and the recycler view, each required by ID. It wires the
 * select-friends view to selectFriends and the toolbar's right view to onClickConfirm through
 * debouncing listeners. The two clicked views are kept in fields so that unbind can detach their
 * listeners after nulling the fragment's fields.
 */
package com.bellenor.piaolian.ui.discovery;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class WhoCanReadFragment_ViewBinding<T extends WhoCanReadFragment> implements Unbinder {
  protected T target;

  private View view2131297298;

  private View view2131297199;

  public WhoCanReadFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCheckBox1 = Utils.findRequiredViewAsType(source, R.id.checkbox1, "field 'mCheckBox1'", AppCompatCheckBox.class);
    target.mCheckBox2 = Utils.findRequiredViewAsType(source, R.id.checkbox2, "field 'mCheckBox2'", AppCompatCheckBox.class);
    target.mCheckBox3 = Utils.findRequiredViewAsType(source, R.id.checkbox3, "field 'mCheckBox3'", AppCompatCheckBox.class);
    // One lookup serves both the field, cast to TextView below, and the click binding, so the
    // description names both.
    view = Utils.findRequiredView(source, R.id.tv_select_friends, "field 'mSelectFriendsTv' and method 'selectFriends'");
    target.mSelectFriendsTv = Utils.castView(view, R.id.tv_select_friends, "field 'mSelectFriendsTv'", TextView.class);
    view2131297298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFriends();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "method 'onClickConfirm'");
    view2131297199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, as the first left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCheckBox1 = null;
    target.mCheckBox2 = null;
    target.mCheckBox3 = null;
    target.mSelectFriendsTv = null;
    target.mRecyclerView = null;

    // Clearing the listeners stops taps on the views from reaching the unbound fragment.
    view2131297298.setOnClickListener(null);
    view2131297298 = null;
    view2131297199.setOnClickListener(null);
    view2131297199 = null;

    this.target = null;
  }
}
