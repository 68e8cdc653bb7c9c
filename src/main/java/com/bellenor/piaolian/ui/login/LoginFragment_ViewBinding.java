/*
 * Wires LoginFragment's layout to its fields and click handlers. The constructor looks up each
 * required view by id, assigns the six widget fields on the target, and attaches debouncing click
 * listeners that call the matching on...Click method. The clickable views are kept in private
 * fields so that unbind can detach their listeners. unbind nulls the target's fields, removes the
 * listeners and clears the target, and a second call throws IllegalStateException.
 */
package com.bellenor.piaolian.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  /**
   * The fragment that receives the bound views and the clicks; nulled by unbind, which marks the
   * binding as cleared.
   */
  protected T target;

  /**
   * Each of these six fields holds a view that has a click listener, so unbind can remove it
   * later.
   */
  private View loginBtnView;

  private View seeYnView;

  private View forgetPassView;

  private View qqView;

  private View wechatView;

  private View registerView;

  public LoginFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is absent from the layout or the view is
    // not an EditText.
    target.mPhoneNumEd = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'mPhoneNumEd'", EditText.class);
    target.mPasswordEd = Utils.findRequiredViewAsType(source, R.id.ed_pass, "field 'mPasswordEd'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'onLoginButtonClick'");
    target.mLoginBtn = Utils.castView(view, R.id.btn_login, "field 'mLoginBtn'", Button.class);
    loginBtnView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap
    // starts only one login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonClick();
      }
    });
    target.mAlertPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_alert_phone, "field 'mAlertPhoneTv'", TextView.class);
    target.mAlertPassTv = Utils.findRequiredViewAsType(source, R.id.tv_alert_pass, "field 'mAlertPassTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_see_yn, "field 'mSeeYNIv' and method 'onSeeYNClick'");
    target.mSeeYNIv = Utils.castView(view, R.id.iv_see_yn, "field 'mSeeYNIv'", ImageView.class);
    seeYnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeeYNClick();
      }
    });
    // This view has a listener but no matching fragment field, so only the listener is bound.
    view = Utils.findRequiredView(source, R.id.tv_forget_pass, "method 'onForgetPassClick'");
    forgetPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetPassClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "method 'onQQClick'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQQClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wechat, "method 'onWechatClick'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onRegisterClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhoneNumEd = null;
    target.mPasswordEd = null;
    target.mLoginBtn = null;
    target.mAlertPhoneTv = null;
    target.mAlertPassTv = null;
    target.mSeeYNIv = null;

    // Removing the listeners stops the released views from keeping a reference to the fragment.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    seeYnView.setOnClickListener(null);
    seeYnView = null;
    forgetPassView.setOnClickListener(null);
    forgetPassView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    this.target = null;
  }
}
