/*
 * Extends the base SMS fragment binding with ForgetPasswordFragment's two step layouts, password
 * fields, buttons and visibility icons. The constructor lets the base class bind its views first.
 * It then finds these views under source, stores them in the target, and wires debounced clicks to
 * onNextClick, onConfirmClick, onSeeYN1Click and onSeeYN2Click. Each clicked view is kept so that
 * unbind() can detach its listener.
 */
package com.bellenor.piaolian.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;
import com.bellenor.piaolian.ui.common.BaseSmsFragment_ViewBinding;

public class ForgetPasswordFragment_ViewBinding<T extends ForgetPasswordFragment> extends BaseSmsFragment_ViewBinding<T> {

  private View nextBtnClickView;

  private View confirmBtnClickView;

  private View seeYn1ClickView;

  private View seeYn2ClickView;

  public ForgetPasswordFragment_ViewBinding(final T target, View source) {
    // The base bindings are set up first; the target passed here is the same object the base
    // stores as its protected target.
    super(target, source);

    View view;
    target.mView1 = Utils.findRequiredView(source, R.id.layout_1, "field 'mView1'");
    target.mView2 = Utils.findRequiredView(source, R.id.layout_2, "field 'mView2'");
    target.mPass1Ed = Utils.findRequiredViewAsType(source, R.id.ed_pass_1, "field 'mPass1Ed'", EditText.class);
    target.mPass2Ed = Utils.findRequiredViewAsType(source, R.id.ed_pass_2, "field 'mPass2Ed'", EditText.class);
    // mNextBtn is both a field, used to enable and disable it, and a click source; one lookup
    // serves both, so both refer to the same Button.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mNextBtn' and method 'onNextClick'");
    target.mNextBtn = Utils.castView(view, R.id.btn_next, "field 'mNextBtn'", Button.class);
    nextBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmBtn' and method 'onConfirmClick'");
    target.mConfirmBtn = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmBtn'", Button.class);
    confirmBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    // The two visibility icons are fields because their handlers read and flip their selected
    // state, as well as click sources.
    view = Utils.findRequiredView(source, R.id.iv_see_yn_1, "field 'mSeeYNIv1' and method 'onSeeYN1Click'");
    target.mSeeYNIv1 = Utils.castView(view, R.id.iv_see_yn_1, "field 'mSeeYNIv1'", ImageView.class);
    seeYn1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeeYN1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_see_yn_2, "field 'mSeeYNIv2' and method 'onSeeYN2Click'");
    target.mSeeYNIv2 = Utils.castView(view, R.id.iv_see_yn_2, "field 'mSeeYNIv2'", ImageView.class);
    seeYn2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeeYN2Click();
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied before super.unbind(), so the fields below can still be cleared even if the
    // base unbind nulls its stored reference.
    T target = this.target;
    super.unbind();

    target.mView1 = null;
    target.mView2 = null;
    target.mPass1Ed = null;
    target.mPass2Ed = null;
    target.mNextBtn = null;
    target.mConfirmBtn = null;
    target.mSeeYNIv1 = null;
    target.mSeeYNIv2 = null;

    // Detaching these listeners drops their hold on target; the inherited views are left to
    // super.unbind().
    nextBtnClickView.setOnClickListener(null);
    nextBtnClickView = null;
    confirmBtnClickView.setOnClickListener(null);
    confirmBtnClickView = null;
    seeYn1ClickView.setOnClickListener(null);
    seeYn1ClickView = null;
    seeYn2ClickView.setOnClickListener(null);
    seeYn2ClickView = null;
  }
}
