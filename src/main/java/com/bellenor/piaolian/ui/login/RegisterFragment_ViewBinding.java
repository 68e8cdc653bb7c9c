/*
 * Links RegisterFragment's view fields to ids in the layout and routes taps on the two next
 * buttons and the two eye icons to its handlers. The constructor fills the fields and sets the
 * listeners; unbind clears them all again.
 */
package com.bellenor.piaolian.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;
import com.bellenor.piaolian.ui.common.BaseSmsFragment_ViewBinding;

public class RegisterFragment_ViewBinding<T extends RegisterFragment> extends BaseSmsFragment_ViewBinding<T> {
  /**
   * These views are kept so that unbind can remove their click listeners after the fragment's own
   * fields are cleared.
   */
  private View nextBtnView;
  private View nextBtn2View;
  private View seeYn1View;
  private View seeYn2View;

  /**
   * Each required lookup fails when its id is absent from the layout; the quoted text names the
   * field and method used in that error.
   */
  public RegisterFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.mView1 = Utils.findRequiredView(source, R.id.layout_1, "field 'mView1'");
    target.mView2 = Utils.findRequiredView(source, R.id.layout_2, "field 'mView2'");
    target.mXieyiTv = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'mXieyiTv'", TextView.class);
    target.mPass1Ed = Utils.findRequiredViewAsType(source, R.id.ed_pass_1, "field 'mPass1Ed'", EditText.class);
    target.mPass2Ed = Utils.findRequiredViewAsType(source, R.id.ed_pass_2, "field 'mPass2Ed'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mNextBtn' and method 'onNextClick'");
    target.mNextBtn = Utils.castView(view, R.id.btn_next, "field 'mNextBtn'", Button.class);
    nextBtnView = view;
    // A debouncing listener ignores taps that come too soon after one already handled, so a quick
    // double tap on Next does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_2, "field 'mNextBtn2' and method 'onNext2Click'");
    target.mNextBtn2 = Utils.castView(view, R.id.btn_next_2, "field 'mNextBtn2'", Button.class);
    nextBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext2Click();
      }
    });
    target.mSexRG = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'mSexRG'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_see_yn_1, "field 'mSeeYNIv1' and method 'onSeeYN1Click'");
    target.mSeeYNIv1 = Utils.castView(view, R.id.iv_see_yn_1, "field 'mSeeYNIv1'", ImageView.class);
    seeYn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeeYN1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_see_yn_2, "field 'mSeeYNIv2' and method 'onSeeYN2Click'");
    target.mSeeYNIv2 = Utils.castView(view, R.id.iv_see_yn_2, "field 'mSeeYNIv2'", ImageView.class);
    seeYn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeeYN2Click();
      }
    });
  }

  /**
   * The target is read before super.unbind() runs, so the subclass fields can still be cleared
   * afterwards.
   */
  @Override
  public void unbind() {
    RegisterFragment target = this.target;

    super.unbind();

    target.mView1 = null;
    target.mView2 = null;
    target.mXieyiTv = null;
    target.mPass1Ed = null;
    target.mPass2Ed = null;
    target.mNextBtn = null;
    target.mNextBtn2 = null;
    target.mSexRG = null;
    target.mSeeYNIv1 = null;
    target.mSeeYNIv2 = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbind.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    nextBtn2View.setOnClickListener(null);
    nextBtn2View = null;
    seeYn1View.setOnClickListener(null);
    seeYn1View = null;
    seeYn2View.setOnClickListener(null);
    seeYn2View = null;
  }
}
